// Stand-in for the Android support library's PagerAdapter: makes, removes, counts and titles the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** Makes the page at position, adds its view to the container and returns the page's key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page at position whose key is object. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** The number of pages. */
    public abstract int getCount();

    /** Whether view is the view of the page whose key is object. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** The title of the page at position; none by default. */
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
