// Stand-in for the Android support library's TabLayout: one tab per page title of a ViewPager; a tap selects the page, a page change marks the tab.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {

    private ViewPager pager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Makes the tabs from the pager's adapter and keeps them in step with the pager. */
    public void setupWithViewPager(final ViewPager viewPager) {
        if (viewPager != pager && viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (pager == viewPager) {
                        markSelected(position);
                    }
                }
            });
            viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager changed) {
                    if (pager == viewPager) {
                        buildTabs();
                    }
                }
            });
        }
        pager = viewPager;
        buildTabs();
    }

    private void buildTabs() {
        removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setClickable(true);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (pager != null) {
            markSelected(pager.getCurrentItem());
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            // Opacity marks the selected tab in this stub, full for the selected tab and 0.6 for
            // the others; the library's TabLayout marks it with an indicator line and the tab text
            // colour instead.
            tab.setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
