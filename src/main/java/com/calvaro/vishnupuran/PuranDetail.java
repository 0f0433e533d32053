/*
 * Shows one puran in a swipeable pager, with two banner ads and an interstitial. onCreate gets the
 * shared puran database helper first. initViews then reads title, description and id from the
 * launching intent, sets up the pager and jumps to the page for that id. Each swipe re-queries the
 * puran table for the selected page. Leaving by back or by the up arrow requests an interstitial,
 * and the listener set in onCreate shows it once it has loaded.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calvaro.vishnupuran.CommonFiles.DatabaseHelper;
import com.calvaro.vishnupuran.adapter.PuranPagerAdapter;
import com.calvaro.vishnupuran.model.LabeledItem;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class PuranDetail extends AppCompatActivity {


    private  Context context=this;
    ViewPager viewPager;
    private String title,desc;
    private int puranId;
    /**
     * Replaced on each page change with the rows whose title column equals the page position plus
     * one.
     */
    List<LabeledItem> puranList;
    private DatabaseHelper database;

    private TextView adLabel;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest, adRequest2;
    private long lastTime = 0;
    /**
     * Set in onCreate from the counttime entry of the PreferenceStore.
     */
    long countTime;
    private AdView adView2;
    private int adCount = 0;
    private int initialized;
    boolean enabled = true;

    private void initViews() {
        adLabel = (TextView) findViewById(R.id.lblad);

        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.a(adRequest);

        adView2 = (AdView) findViewById(R.id.adView1);
        adRequest2 = new AdRequest.Builder().build();
        adView2.a(adRequest2);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();


        // The intent must carry title, desc and id as strings, and id must parse as an integer or
        // parseInt throws.
        Bundle b=getIntent().getExtras();
        title=b.getString("title");
        desc=b.getString("desc");
        puranId=Integer.parseInt(b.getString("id"));
        viewPager = (ViewPager) findViewById(R.id.viewPagerPuran);
        viewPager.setAdapter(new PuranPagerAdapter(context, String.valueOf(puranId)));
        // getPuranIndex turns the id into a zero-based page. For example, id 7 gives page 6 when
        // that row exists.
        viewPager.setCurrentItem(getPuranIndex(Integer.parseInt(String.valueOf(puranId))));
        Toast.makeText(context,"Scroll Left/Right to see Next/Previous Puran",Toast.LENGTH_LONG).show();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages count from zero but titles are matched from one, so page 0 loads the rows
                // with title 1.
                puranList=loadPurans(position+1);
            }

        });


    }
    /**
     * Sends the title, a shortened description and a download note as plain text through the
     * system app chooser.
     */
    private void sharePuran(){

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        String summary=desc.toString();
        // For example, a 620-character description is cut to its first 500 characters plus "...".
        // One of 500 characters or fewer goes out whole.
        if (summary.length()>500)
        {
            summary=summary.substring(0,500)+"...";
        }
        i.putExtra(Intent.EXTRA_SUBJECT,"Vishnu Puran! Share Puran...");
        i.putExtra(Intent.EXTRA_TEXT,title.toString()+"\n--------------------------------------------------------\n"+summary.toString()+"Read more Vishnu Puran! Download App on playstore\n" +
                "ज्यादा विष्णु पुराण के लिए अभी विष्णु पुराण App नीचे दी गयी Link परसे Download करे| \n"+
                "https://play.google.com/store/apps/details?id=com.calvaro.vishnupuran\n");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "send"));

    }

    /**
     * Returns one LabeledItem per puran row whose title column equals the given number, mapping id
     * to name, title to label and desc to description. When no row matches, the list is empty.
     */
    public List<LabeledItem> loadPurans(int title) {
        List<LabeledItem> puranList = new ArrayList<LabeledItem>();
        // The number is joined straight into the SQL text.
        Cursor cursor=DatabaseHelper.query("SELECT  * FROM puran" + " WHERE " +"title" + "="+title);
        if (cursor.moveToFirst()) {
            do {
                LabeledItem puranItem = new LabeledItem();
                puranItem.setName(cursor.getString(cursor.getColumnIndex("id")));
                puranItem.setLabel(cursor.getString(cursor.getColumnIndex("title")));
                puranItem.setDescription(cursor.getString(cursor.getColumnIndex("desc")));
                puranList.add(puranItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return puranList;
    }
    /**
     * Returns the matching row's id minus one, for use as a pager position. When no row has this
     * id, the position stays 0. For example, id 12 found gives 11.
     */
    public int getPuranIndex(int currentIndex){
        int position=0;
        Cursor cursor = DatabaseHelper.query("SELECT id FROM puran"+" WHERE id=" + currentIndex);
        if (cursor.moveToFirst()) {
            position=cursor.getInt(0)-1;

        }
        cursor.close();
        return position;

    }
    @Override
    public  void onBackPressed() {
        // Only the request starts here. The listener set in onCreate shows the ad when the load
        // finishes, even though finish() has already closed this screen.
        interstitialAd.loadAd(adRequest);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_puran_detail);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        String app_name="Vishnu Puran/विष्णुपुराण";
        actionBar.setTitle(app_name);
        // This runs before initViews, whose getPuranIndex and loadPurans calls query through
        // DatabaseHelper.
        database = DatabaseHelper.getInstance(this, "vishnupuran.db");
        initViews();
        //Loading Ad Data
        PreferenceStore prefs = new PreferenceStore("AndroidLearning", context);
        Long lCountTime = Long.parseLong(prefs.getValue("counttime", 5).toString());
        countTime = lCountTime;

        initialized = 1;

        // Shows the interstitial as soon as a load started by back or the up arrow completes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }


        });



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // action_menu supplies the share item that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.c();
        }

        if (adView2 != null) {
            adView2.c();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow acts like back: it requests an interstitial and closes the screen.
            case android.R.id.home:
                interstitialAd.loadAd(adRequest);

                finish();
                return true;


            case R.id.menu_share:
                // With no return after sharing, control goes on to the superclass handler, and its
                // result is returned.
                sharePuran();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.b();
        }
        if (adView2 != null) {
            adView2.b();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.a();
        }
        if (adView2 != null) {
            adView2.a();
        }

    }
}
