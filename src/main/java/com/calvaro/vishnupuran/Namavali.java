/*
 * Shows the Sahastranam as two swipeable pages. A FragmentPagerAdapter supplies the Hindi fragment
 * at position 0 and the English one at position 1, and TabLayout builds its tabs from
 * getPageTitle. The action bar gets an up arrow that closes the screen and a bilingual title drawn
 * in the bundled asset font.
 */
package com.calvaro.vishnupuran;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.calvaro.vishnupuran.CommonFiles.CustomTypefaceSpan;

/**
 * Two-tab Sahastranam screen, Hindi and English, on the activity_namavali layout as in Mantra.
 */
public class Namavali extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namavali);
        ActionBar theBar = getSupportActionBar();
        theBar.setDisplayHomeAsUpEnabled(true);
        theBar.setHomeButtonEnabled(true);
        SpannableString s = new SpannableString("Vishnu Sahastranam/विष्णु सहस्रनाम");
        // The span covers the whole title, so the Latin and Devanagari parts both use the asset
        // font.
        s.setSpan(new CustomTypefaceSpan(this, "gujarati_vaani.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        theBar.setTitle(s);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the English fragment; getCount limits positions
                // to 0 and 1.
                return position == 0 ? new SahastranamHindiFragment() : new SahastranamEnglishFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These strings become the tab labels once setupWithViewPager links the tabs to
                // this pager.
                return position == 0 ? "Hindi" : "English";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen, which returns to whichever screen started it instead
        // of opening a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
