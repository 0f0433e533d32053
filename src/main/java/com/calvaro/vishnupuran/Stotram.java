/*
 * Lists six stotram languages and opens StotramDetail for the one tapped, passing its list
 * position. initViews finds the list and ad views and creates the empty item list. populateList
 * must come after it, because it appends to that list and binds the adapter. The screen also
 * carries two banner ads and an interstitial, which is requested on back or up and shown by its
 * listener once loaded.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calvaro.vishnupuran.CommonFiles.CustomTypefaceSpan;
import com.calvaro.vishnupuran.adapter.LanguageAdapter;
import com.calvaro.vishnupuran.model.Language;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

public class Stotram extends AppCompatActivity {

    private Context context = this;
    /**
     * This order must match StotramDetail, which maps position 0 to Telugu and so on through 5 to
     * Malayalam. Reordering or adding a name needs a matching change there.
     */
    public ArrayList<String> languages = new ArrayList<String>(Arrays.asList("Telugu",
            "Hindi", "English", "Tamil", "Kannada", "Malayalam"));
    private ListView languageList;
    private Language item;
    private ArrayList<Language> items;
    private LanguageAdapter adapter;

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

    /**
     * Wraps each name in a Language in list order, so adapter position i matches languages.get(i).
     */
    private void populateList() {
        for (int i = 0; i < languages.size(); i++) {
            item = new Language();
            item.setLanguage(languages.get(i));
            items.add(item);
        }
        adapter = new LanguageAdapter(context, items);
        languageList.setAdapter(adapter);
    }

    private void initViews() {
        languageList = (ListView) findViewById(R.id.liststotram);
        item = new Language();
        // items starts empty here, and populateList appends to it.
        items = new ArrayList<Language>();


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

    }

    @Override
    public void onBackPressed() {
        // Only the request starts here. The listener set in onCreate shows the ad once it has
        // loaded.
        interstitialAd.loadAd(adRequest);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stotram);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The Latin and Devanagari title is drawn over its full length in the gujarati_vaani.ttf
        // asset font by CustomTypefaceSpan.
        SpannableString s = new SpannableString("Stotram/स्तोत्रम");
        s.setSpan(new CustomTypefaceSpan(this, "gujarati_vaani.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);

        initViews();
        populateList();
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

        // The tapped position goes out as lv_pos. For example, tapping Tamil sends 3.
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, StotramDetail.class);
                intent.putExtra("lv_pos", position);
                startActivity(intent);
            }
        });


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
            // Only the up arrow is handled here. It requests an interstitial and closes the
            // screen, like back.
            case android.R.id.home:
                interstitialAd.loadAd(adRequest);

                finish();
                return true;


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
