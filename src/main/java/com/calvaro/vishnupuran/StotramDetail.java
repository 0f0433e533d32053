/*
 * Shows one stotram in the language picked on the Stotram list, in a matching font, with two
 * banner ads and an interstitial. onCreate sets the title bar and starts the ad requests. It then
 * reads lv_pos from the intent, picks a font asset and a title and text string resource by that
 * position, and puts them into the two text views. The share item sends the title and up to 500
 * characters of the text. Back or up requests an interstitial that the listener shows once loaded.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calvaro.vishnupuran.CommonFiles.CustomTypefaceSpan;
import com.google.android.gms.ads.InterstitialAd;

public class StotramDetail extends AppCompatActivity {


    /**
     * Set in onCreate from the counttime entry of the PreferenceStore.
     */
    long countTime;
    private  Context context=this;
    /**
     * Filled by the position checks in onCreate and read again by shareStotram.
     */
    private String title,content;
    private TextView titleView,detailView;
    private Typeface typeface = null;
    private Resources resources = null;

    private TextView adLabel;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest, adRequest2;
    private long lastTime = 0;
    private AdView adView2;
    private int adCount = 0;
    private int initialized;
    boolean enabled = true;

    /**
     * Sends the title, a shortened text and a download note as plain text through the system app
     * chooser.
     */
    private void shareStotram(){

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        String summary=content.toString();
        // For example, a 1,200-character text goes out as its first 500 characters plus "...". A
        // text of 500 characters or fewer goes out whole.
        if (summary.length()>500)
        {
            summary=summary.substring(0,500)+"...";
        }
        i.putExtra(Intent.EXTRA_SUBJECT,"Vishnu Puran! Share Puran...");
        i.putExtra(Intent.EXTRA_TEXT,title.toString()+"\n--------------------------------------------------------\n"+summary.toString()+"Read more Stotram in different languages! Download App on playstore\n" +
                "ज्यादा विष्णु स्तोत्रम अलग-अलग भाषा मे प\u095dने के लिए अभी विष्णु पुराण App नीचे दी गयी Link परसे Download करे| \n"+
                "https://play.google.com/store/apps/details?id=com.calvaro.vishnupuran\n");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "send"));

    }
    @Override
    public  void onBackPressed() {
        // Only the request starts here. The listener set in onCreate shows the ad once it has
        // loaded.
        interstitialAd.loadAd(adRequest);
        finish();
    }
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_details);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The title bar uses the same font span as the Stotram list screen.
        SpannableString s = new SpannableString("Stotram/स्तोत्रम");
        s.setSpan(new CustomTypefaceSpan(this, "gujarati_vaani.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);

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


        int position;
        // The default is 0, so an intent without lv_pos shows Telugu.
        position= getIntent().getIntExtra("lv_pos", 0);
        resources=getResources();
        // Positions 0 to 5 follow the Stotram list order: Telugu, Hindi, English, Tamil, Kannada,
        // Malayalam. Each one pairs its own font asset with its title and text strings. For
        // example, position 3 loads tamil.ttf with Tamil_title and tamil. Any other value leaves
        // typeface, title and content null.
        if (position==0){
            typeface = Typeface.createFromAsset(getAssets(), "godavari.ttf");
            title=resources.getString(R.string.Telugu_title);
            content=resources.getString(R.string.telugu);
        }
        else if (position==1) {
            typeface = Typeface.createFromAsset(getAssets(), "hindi.ttf");
            title=resources.getString(R.string.Hindi_title);
            content=resources.getString(R.string.hindi);
        }
        else if (position==2) {
            typeface = Typeface.createFromAsset(getAssets(), "english.ttf");
            title=resources.getString(R.string.English_title);
            content=resources.getString(R.string.english);
        }
        else if (position==3) {
            typeface = Typeface.createFromAsset(getAssets(), "tamil.ttf");
            title=resources.getString(R.string.Tamil_title);
            content=resources.getString(R.string.tamil);
        }
        else if (position==4) {
            typeface = Typeface.createFromAsset(getAssets(), "kannada.ttf");
            title=resources.getString(R.string.Kannada_title);
            content=resources.getString(R.string.kannada);
        }
        else if (position==5) {
            typeface = Typeface.createFromAsset(getAssets(), "anjali.ttf");
            title=resources.getString(R.string.Malayalam_title);
            content=resources.getString(R.string.malayalam);
        }
        titleView = (TextView) findViewById(R.id.lblstitle);
        detailView = (TextView) findViewById(R.id.lblsdetail);
        // Both views get the same font so that the title and the body render in the chosen script.
        titleView.setTypeface(typeface);
        detailView.setTypeface(typeface);
        titleView.setText(title);
        detailView.setText(content);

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
                shareStotram();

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
