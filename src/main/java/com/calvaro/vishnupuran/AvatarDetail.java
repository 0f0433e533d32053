/*
 * Shows one avatar story in a swipeable pager and can share that story as plain text; it also
 * hosts two banner ad views and an interstitial ad. initViews reads the selected avatar from the
 * intent, then starts the pager at the page for that id; every later page change reloads the
 * matching rows into avatars. onCreate must call initViews before it registers the interstitial
 * listener, because initViews creates interstitialAd. The pause, resume and destroy callbacks are
 * passed on to both banner views.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calvaro.vishnupuran.CommonFiles.DatabaseHelper;
import com.calvaro.vishnupuran.adapter.AvatarPagerAdapter;
import com.calvaro.vishnupuran.model.PuranSection;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AvatarDetail extends AppCompatActivity {
    /**
     * Rows for the page last shown, replaced on every page change; nothing in this class reads it
     * after assignment.
     */
    List<PuranSection> avatars;
    //to display ads
    private TextView adLabel;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest, secondAdRequest;
    private AdView adView, secondAdView;

    private Context context = this;
    private String title, desc;
    private int avatarId;
    private long lastClickTime = 0;
    ViewPager viewPager;
    private int currentPage = 0;
    boolean active = true;
    //count time read from the preferences
    long countTime;
    private int loaded;

    private void initViews() {

        //label shown with the ads
        adLabel = (TextView) findViewById(R.id.lblad);

        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.a(adRequest);

        secondAdView = (AdView) findViewById(R.id.adView1);
        secondAdRequest = new AdRequest.Builder().build();
        secondAdView.a(secondAdRequest);

        //interstitial advertise
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        //read the selected avatar from the intent extras
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        desc = extras.getString("desc");
        // The intent must carry "id" as a numeric string, or parseInt throws
        // NumberFormatException.
        avatarId = Integer.parseInt(extras.getString("id"));

        viewPager = (ViewPager) findViewById(R.id.viewPagerAvatar);
        viewPager.setAdapter(new AvatarPagerAdapter(context, String.valueOf(avatarId)));
        //change the current item
        viewPager.setCurrentItem(getAvatarPosition(Integer.parseInt(String.valueOf(avatarId))));
        Toast.makeText(context, "Scroll Left/Right to see Next/Previous Avatar", Toast.LENGTH_LONG).show();

        //this method is to perform action after change the page on swiping viewpager
        //it will provide next/previous page listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based and the title column here is one-based, so page 0 loads the
                // rows with title=1.
                avatars = getAvatarsByTitle(position + 1);
            }
        });
    }

    private void shareStory() {
        StringBuilder storyDesc;
        Intent tntShareIntent = new Intent();
        tntShareIntent.setAction(Intent.ACTION_SEND);
        tntShareIntent.setType("text/plain");
        String shareBody = desc.toString();
        storyDesc = new StringBuilder();
        //first 500 characters of the description
        if (shareBody.length() > 500)
            storyDesc.append(shareBody.substring(0, 500) + "...");
        else
            storyDesc.append(shareBody);
        tntShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Vishnu Avatar! Share Avatar Story...");
        tntShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, title.toString() + "\n" + "--------------------------------------------------------" + "\n" + storyDesc.toString() + "\n" + "Read more Details about Avatar of Lord Vishnu! Download App on playstore" + "\n" + "विष्णु भगवान के ओर अवतार के बारे मे जानने के लिए विष्णु पुराण App नीचे दी गयी Link परसे Download करे | " + "\n" + "https://play.google.com/store/apps/details?id=com.calvaro.vishnupuran" + "\n");
        tntShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(tntShareIntent, "send"));

    }

    //load the avatar stories whose title column matches the given value
    public List<PuranSection> getAvatarsByTitle(int title) {
        List<PuranSection> puranList = new ArrayList<PuranSection>();
        // The int parameter is concatenated straight into the SQL, so only numeric text reaches
        // the query.
        Cursor cursor = DatabaseHelper.query("SELECT  * FROM avtar WHERE title=" + title);
        //convert cursor data into model list to avoiding multiple cursor

        if (cursor.moveToFirst()) {
            do {
                PuranSection puranSection = new PuranSection();
                // Columns are mapped to differently named fields: id goes into title, title into
                // subtitle and desc into summary. With no matching rows the returned list is
                // empty.
                puranSection.setTitle(cursor.getString(cursor.getColumnIndex("id")));
                puranSection.setSubtitle(cursor.getString(cursor.getColumnIndex("title")));
                puranSection.setSummary(cursor.getString(cursor.getColumnIndex("desc")));
                puranList.add(puranSection);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return puranList;
    }

    //zero-based pager position of the avatar with the given id
    public int getAvatarPosition(int id) {
        int position = 0;
        // Looks the id up only to confirm the row exists. With a match the position is id minus
        // one, and with no match it stays 0, which is the first page.
        Cursor cursor = DatabaseHelper.query("SELECT id FROM avtar WHERE id=" + id);
        if (cursor.moveToFirst())
            position = cursor.getInt(0) - 1;
        cursor.close();
        return position;
    }

    @Override
    public void onBackPressed() {
        interstitialAd.loadAd(adRequest);
        // Ends the activity right after the interstitial call, with nothing else between them.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_single_avatar_detail);
        // toolbar is used as action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Vishnu Avatar/विष्णु के अवतार");
        initViews();
        PreferenceStore preferenceStore = new PreferenceStore("AndroidLearning", context);
        // The stored value is read as text and parsed, with 5 as the default when the key is
        // missing.
        countTime = Long.parseLong(preferenceStore.getValue("counttime", 5).toString());
        loaded = 1;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The listener checks the interstitial before calling b() on it.
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The banner views are assigned in initViews, and these guards keep teardown from failing
        // if that never ran.
        if (adView != null)
            adView.c();
        if (secondAdView != null)
            secondAdView.c();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The toolbar up button behaves the same as the back button.
                interstitialAd.loadAd(adRequest);
                finish();
                return true;
            case R.id.menu_share:
                // Has no return, so after sharing the method falls through to the superclass
                // handler.
                shareStory();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null)
            adView.b();
        if (secondAdView != null)
            secondAdView.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.a();
        if (secondAdView != null)
            secondAdView.a();
    }

}
