/*
 * Runs the home screen: a navigation drawer, eight tiles that each open another screen, a banner
 * ad, and two paged strips that advance on their own and are filled from JSON arrays fetched
 * through Volley. onCreate builds the views and stores an app id in PreferenceStore, then calls
 * loadAds, which reads that id for its request and saves a "counttime" value. loadSliderImages and
 * loadTopApps append to list fields that AdSliderAdapter instances are built over. Two
 * java.util.Timer threads post page-advance Runnables to a main-thread Handler. The slider timer
 * stops in onPause and is rebuilt in onResume through pauseState, while the apps timer is
 * cancelled in onDestroy.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvaro.vishnupuran.CommonFiles.AppConstants;
import com.calvaro.vishnupuran.CommonFiles.AppController;
import com.calvaro.vishnupuran.adapter.AdSliderAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private Context context = this;

    private TextView musicLabel, puranLabel, galleryLabel, locationLabel, avatarLabel, stotramLabel, mantraLabel, namavaliLabel;
    private AdView adView;
    private AdRequest adRequest;

    /**
     * Parallel lists: index i in both belongs to the same slide. loadSliderImages fills them, and
     * AdSliderAdapter is built over them.
     */
    private ArrayList<String> sliderImages, sliderUrls;
    /**
     * Index of the next slide the auto-slide task will show. It is static, so it is shared by
     * every instance of this activity and kept when a new timer is built after a pause.
     */
    private static int currentPage;
    // set to 1 in onPause so that onResume restarts the slider timer
    private int pauseState = 0;
    /**
     * Built anew by each startAutoSlide call and cancelled in onPause, because a cancelled
     * java.util.Timer cannot take new tasks.
     */
    private Timer slideTimer;
    /**
     * Drives the apps pager. It is created in onCreate and cancelled only in onDestroy.
     */
    private Timer swipeTimer;

    private AdSliderAdapter sliderAdapter;
    private ViewPager sliderPager;
    /**
     * Records the slide index last passed to setCurrentItem by the auto-slide task.
     */
    private static int shownPage;

    private LinearLayout musicLayout, mantraLayout, stotramLayout, puranLayout, locationLayout, avatarLayout, galleryLayout, namavaliLayout;

    private ViewPager appsPager;
    private LinearLayout dotsLayout;

    /**
     * One bullet TextView per entry in appImages, replaced on every updateDots call.
     */
    private TextView[] dots;
    /**
     * Parallel image and link lists for the apps pager, appended to by loadTopApps.
     */
    private ArrayList<String> appImages, appUrls;

    /**
     * Rebuilds the whole dot row instead of recolouring it. It clears dotsLayout, adds one black
     * bullet per app image, then turns the bullet at position white. With 3 images and position 1,
     * the row is black, white, black. When the list is non-empty, position must be below its size.
     */
    private void updateDots(int position) {

        dots = new TextView[appImages.size()];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#000000"));
            dotsLayout.addView(dots[i]);
        }

        // With no app images no dots exist, so this guard keeps an empty list from indexing
        // dots[position].
        if (dots.length > 0)
            dots[position].setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Set from getPackageName in onCreate and used to build the store links for rating and
     * sharing.
     */
    String appPackage;
    /**
     * Requests the ad timing for the stored app_id, which falls back to 1 if missing; onCreate
     * saves 8 before calling this. Element 0 of the reply carries an "error" flag. When that flag
     * is "0", element 1's "time" string is parsed into a long and saved as counttime. Otherwise
     * the value of R.string.adtime is saved instead.
     */
    private void loadAds() {
        String url = AppConstants.webserviceUrl + "godads.php?app_id="
                + preferences.getValue("app_id", 1);
        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    if (response.getJSONObject(0).getString("error").equals("0"))
                        preferences.saveLong("counttime", Long.valueOf(response
                                .getJSONObject(1).getString("time")));
                    else
                        preferences.saveLong("counttime", Long.valueOf(context.getString(R.string.adtime)));
                } catch (JSONException e) {

                    // A reply without the expected objects or keys lands here and saves the same
                    // R.string.adtime fallback.
                    e.printStackTrace();
                    preferences.saveLong("counttime", Long.valueOf(context.getString(R.string.adtime)));
                }

                // Rebinds the slider pager to a new adapter over the current slide lists.
                sliderAdapter = new AdSliderAdapter(context, sliderImages, sliderUrls);
                sliderPager.setAdapter(sliderAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also stores the R.string.adtime fallback.
                preferences.saveLong("counttime", Long.valueOf(context.getString(R.string.adtime)));
            }
        });
        // Sets a 10000 ms initial timeout and up to 5 retries, so at most 6 attempts. A multiplier
        // of 1 grows each retry's timeout by its own size: 10 s, then 20 s, then 40 s.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        // Every request in this activity goes to the shared queue under the tag "test".
        AppController.getInstance().addToRequestQueue(req, "test");
    }

    AdSliderAdapter appsAdapter;

    /**
     * Fetches the apps list from the id=4 endpoint. Each array element is an object whose "image"
     * and "url" are appended to the parallel lists. If one element fails to parse, the entries
     * added before it stay and the adapter is still rebuilt. A request error is only logged.
     */
    private void loadTopApps() {
        String url = AppConstants.webserviceUrl + "playstore-apps.php?id=4";
        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = (JSONObject) response.get(i);
                        appImages.add(obj.getString("image"));
                        appUrls.add(obj.getString("url"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                appsAdapter = new AdSliderAdapter(context, appImages, appUrls);
                appsPager.setAdapter(appsAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("O/P:", String.valueOf(error.getMessage()));
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        AppController.getInstance().addToRequestQueue(req, "test");
    }

    /**
     * Starts the slider auto-advance: the first tick comes after 3000 ms, then one every 4000 ms.
     * The timer thread only posts task1 to a Handler made on the calling thread, and both callers
     * are lifecycle methods on the main thread, so the ViewPager is touched only there.
     */
    private void startAutoSlide() {
        final Handler handler = new Handler();
        final Runnable task1 = new Runnable() {
            public void run() {

                // Wraps to the start once past the last slide. With 3 slides the shown indices run
                // 0, 1, 2, 0. With no slides every tick requests page 0.
                if (currentPage >= sliderImages.size()) {
                    currentPage = 0;
                }
                shownPage = currentPage;
                // The post-increment shows currentPage, then moves it to the next index for the
                // following tick.
                sliderPager.setCurrentItem(currentPage++, true);
            }
        };

        slideTimer = new Timer();
        slideTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(task1);
            }
        }, 3000, 4000);
    }

    /**
     * Same flow as loadTopApps, but it reads the id=6 endpoint into the slider lists and rebinds
     * sliderPager.
     */
    private void loadSliderImages() {
        String url = AppConstants.webserviceUrl + "playstore-apps.php?id=6";
        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = (JSONObject) response.get(i);
                        sliderImages.add(obj.getString("image"));
                        sliderUrls.add(obj.getString("url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sliderAdapter = new AdSliderAdapter(context, sliderImages, sliderUrls);
                sliderPager.setAdapter(sliderAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("O/P:", String.valueOf(error.getMessage()));
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        AppController.getInstance().addToRequestQueue(req, "test");
    }

    /**
     * Looks up the eight tiles and their labels, and starts loading the banner ad. Each label gets
     * the typeface from AppConstants.loadTypeface, which is called once per label.
     */
    private void initViews() {
        galleryLayout = findViewById(R.id.lay_gallery);
        puranLayout = findViewById(R.id.lay_puran);
        musicLayout = findViewById(R.id.lay_music);
        locationLayout = findViewById(R.id.lay_location);
        avatarLayout = findViewById(R.id.lay_avatar);
        namavaliLayout = findViewById(R.id.lay_namavali);
        mantraLayout = findViewById(R.id.lay_mantra);
        stotramLayout = findViewById(R.id.lay_stotram);

        avatarLabel = findViewById(R.id.lblavatar);
        galleryLabel = findViewById(R.id.lblgallery);
        locationLabel = findViewById(R.id.lbllocation);
        musicLabel = findViewById(R.id.lblmusic);
        puranLabel = findViewById(R.id.lblpuran);
        namavaliLabel = findViewById(R.id.lblnamavali);
        mantraLabel = findViewById(R.id.lblmantra);
        stotramLabel = findViewById(R.id.lblStotram);

        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        musicLabel.setTypeface(AppConstants.loadTypeface(context));
        puranLabel.setTypeface(AppConstants.loadTypeface(context));
        avatarLabel.setTypeface(AppConstants.loadTypeface(context));
        locationLabel.setTypeface(AppConstants.loadTypeface(context));
        galleryLabel.setTypeface(AppConstants.loadTypeface(context));
        namavaliLabel.setTypeface(AppConstants.loadTypeface(context));
        mantraLabel.setTypeface(AppConstants.loadTypeface(context));
        stotramLabel.setTypeface(AppConstants.loadTypeface(context));

    }

    /**
     * Feedback opens the Feedback screen and finishes this one. Rate shows a toast and then opens
     * this package's store page, turning any exception from startActivity into an error toast.
     * Other apps opens a store search. Every branch then closes the drawer, and returning true
     * marks the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.feedback) {
            Intent intent = new Intent(context, Feedback.class);
            context.startActivity(intent);
            Dashboard.this.finish();
        } else if (id == R.id.rate) {
            Toast.makeText(context, "Kindly Give 5 star Rating and review",
                    Toast.LENGTH_LONG).show();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + appPackage)));
            } catch (Exception e1) {

                Toast.makeText(getApplicationContext(),
                        "Unable to Connect Try Again...", Toast.LENGTH_LONG)
                        .show();

                e1.printStackTrace();
            }
        } else if (id == R.id.otherapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Example Publisher"));
            context.startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * If the drawer is open, a back press only closes it. Otherwise the first press sets
     * backPressedOnce, shows a toast and clears the flag after 2000 ms. Only a second press within
     * that window reaches super and leaves. For example, presses at 0 s and 1.5 s exit, while a
     * second press at 2.5 s just shows the toast again.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);

        }
    }

    boolean backPressedOnce = false;



    /**
     * Index of the apps page the swipe task last moved to.
     */
    int appsPage = 0;

    /**
     * Order matters here. preferences must exist and app_id must be saved before loadAds reads it.
     * sliderImages must be created before startAutoSlide's first tick reads its size, 3 s later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar =  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        String xTitle = "Vishnu Puran";
        SpannableString s = new SpannableString(xTitle);
        getSupportActionBar().setTitle(s);

        appsPager = (ViewPager) findViewById(R.id.vp_slider);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
        appImages = new ArrayList<String>();
        appUrls = new ArrayList<String>();

        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView =  findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        preferences = new PreferenceStore("AndroidLearning", context);

        initViews();

        // Overwrites app_id on every launch, so loadAds always asks for id 8.
        preferences.saveInt("app_id", 8);

        loadAds();

        SharedPreferences mysharedpreferencesforshowingdialog = getSharedPreferences(
                "ShaDelPreferences", Context.MODE_PRIVATE);

        Boolean isFirstRun = mysharedpreferencesforshowingdialog
                .getBoolean("dialogShown", false);

        // The "dialogShown" flag is false only until this block first runs. The default text size
        // of 14 is therefore stored once, and later launches leave textsize as it is.
        if (!isFirstRun) {

            SharedPreferences.Editor editor = mysharedpreferencesforshowingdialog
                    .edit();
            editor.putBoolean("dialogShown", true);
            // commit writes synchronously, so the flag is on disk before onCreate continues.
            editor.commit();

            preferences.saveInt("textsize", 14);

        }

        initViews();

        // Used by the rate and share actions to point at this app's own store page.
        appPackage = getPackageName();

        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MusicList.class));
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ImageGallery.class));
            }
        });

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Location.class));
            }
        });
        puranLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Puran.class));
            }
        });

        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Avatar.class));
            }
        });
        namavaliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Namavali.class));
            }
        });
        mantraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Mantra.class));
            }
        });

        stotramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Stotram.class));
            }
        });

        sliderPager = (ViewPager) findViewById(R.id.viewPager);
        sliderImages = new ArrayList<>();
        sliderUrls = new ArrayList<>();

        // Binds an adapter over the still-empty lists so the CircleIndicator can attach now.
        // loadSliderImages rebinds the pager once data arrives.
        sliderAdapter = new AdSliderAdapter(context, sliderImages, sliderUrls);
        sliderPager.setAdapter(sliderAdapter);

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(sliderPager);
        startAutoSlide();

        loadSliderImages();
        loadTopApps();

        appsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });

        // appImages is still empty here because the Volley reply is delivered later on the main
        // thread. This call only clears the row, and dots appear on the first onPageSelected.
        updateDots(0);

        //Auto Scroll Viewpager at every 3 seconds

        final Handler handler = new Handler();

        final Runnable task = new Runnable() {
            @Override
            public void run() {

                // Steps forward and wraps after the last page: with 3 apps it goes 1, 2, 0, 1.
                // With an empty list, size minus 1 is -1, so the index stays 0.
                if (appsPage >= appImages.size() - 1) {
                    appsPage = 0;
                } else {
                    appsPage++;
                }
                appsPager.setCurrentItem(appsPage, true);
            }
        };

        // The apps pager first advances after 3000 ms and then every 3000 ms. The task posts to
        // the main-thread handler for the same reason as the slider.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(task);
            }
        }, 3000, 3000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Created in onCreate under the name "AndroidLearning" and used to store app_id, counttime and
     * textsize.
     */
    PreferenceStore preferences;

    /**
     * Stops the apps timer, which is not stopped anywhere else in this class.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.c();
        }
        swipeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Home runs the same drawer-and-double-press logic as the back key. Share sends a text/plain
     * ACTION_SEND with a bilingual description and this package's store link. After sharing, it
     * still falls through to super's result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.share_app) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(
                    Intent.EXTRA_TEXT,
                    "Check out new Vishnu Puran App on Playstore\n"
                            + "- Lord Vishnu Music\n- Lord Vishnu Story\n- Lord Vishnu's Avatars and Avatar's Temple Location\n- Lord Vishnu Images\n"
                            + "- PlayStore पर विष्णुपुराण की नयी Application मौजूद हे| \n" + "जिसमे विष्णु भगवान के MP3 संगीत, विष्णु भगवान के फोटो,"
                            + " विष्णु पुराण, विष्णु अवतार की कथाए, विष्णु अवतार के मंदिर है |\n"
                            + "तो अभी Link पर क्लिक करे ओर Download करे \n" + "https://play.google.com/store/apps/details?id=" + appPackage);

            share.setType("text/plain");
            startActivity(share);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels the slider timer and sets pauseState so onResume knows to build a new one.
     * currentPage is kept, so sliding resumes where it stopped.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.b();
        }

        super.onPause();
        pauseState = 1;
        slideTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate already started the slider timer, so the first onResume after creation skips
        // this. Only a resume that follows onPause builds a new one, which keeps a single slide
        // timer running.
        if (pauseState == 1) {
            pauseState = 0;
            startAutoSlide();
        }
        if (adView != null) {
            adView.a();
        }
    }
}
