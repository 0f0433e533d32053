// Stand-in for the CircleIndicator library's CircleIndicator: one dot per page of a ViewPager, the current one marked.
package me.relex.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Ignores the indicator attributes of the layout XML, which the library reads for dot size, margin
 * and drawables; here every dot is a fixed white circle, and the current one is marked only by
 * full alpha, with no selection animation.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager pager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows the pager's pages as dots and follows its page and adapter changes. */
    public void setViewPager(final ViewPager viewPager) {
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
                        refresh();
                    }
                }
            });
            viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager changed) {
                    if (pager == viewPager) {
                        refresh();
                    }
                }
            });
        }
        pager = viewPager;
        refresh();
    }

    /** Re-counts the pages (the adapter's data may have grown) and marks the current one. */
    private void refresh() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (getChildCount() != count) {
            removeAllViews();
            for (int i = 0; i < count; i++) {
                addView(makeDot());
            }
        }
        int current = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setSelected(i == current);
            dot.setAlpha(i == current ? 1f : 0.4f);
        }
    }

    private View makeDot() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        View dot = new View(getContext());
        dot.setBackground(circle);
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(6 * density);
        int margin = Math.round(4 * density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(margin, 0, margin, 0);
        dot.setLayoutParams(params);
        return dot;
    }
}
