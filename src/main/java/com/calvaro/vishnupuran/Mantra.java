/*
 * Shows Vishnu mantras as two swipeable tabs, Sanskrit and English, each a fragment held by the
 * nested pager adapter. onCreate sets the custom-font title, prepares an interstitial, fills the
 * ViewPager and then links the TabLayout to it, which labels the tabs from the adapter's page
 * titles. Back and the up arrow both start the interstitial load and finish; the listener shows
 * the ad once it has loaded.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.vishnupuran.CommonFiles.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class Mantra extends AppCompatActivity {

    private Context context = this;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    /**
     * Fragments are added before setAdapter, so the pager sees the full count of two at first
     * layout; position 0 is Sanskrit and 1 is English.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MantraSanskritFragment(), "Sanskrit");
        adapter.addFragment(new MantraEnglishFragment(), "English");
        viewPager.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
        interstitialAd.loadAd(adRequest);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namavali);
        ActionBar theBar = getSupportActionBar();
        theBar.setDisplayHomeAsUpEnabled(true);
        theBar.setHomeButtonEnabled(true);
        SpannableString s = new SpannableString("Vishnu Mantra/विष्णु मंत्र");
        s.setSpan(new CustomTypefaceSpan(this, "gujarati_vaani.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        theBar.setTitle(s);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        // This request also marks the emulator as a test device; the same object is reused by
        // every loadAd call in this activity.
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must follow setupViewPager, since the tabs are created from the adapter's page titles at
        // link time.
        tabLayout.setupWithViewPager(viewPager);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Handles the up arrow the same way as back and returns true so the superclass
                // does not also handle it.
                interstitialAd.loadAd(adRequest);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Keeps fragments and titles in two parallel lists, so addFragment must add to both for one
     * index to point at matching entries.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet,
            // so the instances added in setupViewPager are the ones shown.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws IndexOutOfBoundsException for a position past the last added title.
            return titles.get(position);
        }
    }
}
