// Stand-in for the Android support library's PagerAdapter (obfuscated name p): makes, removes, counts and titles the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class p {

    /** Makes the page at position, adds its view to the container and returns the page's key. */
    public abstract Object a(ViewGroup container, int position);

    /** Removes the page at position whose key is object. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** The number of pages. */
    public abstract int b();

    /** Whether view is the view of the page whose key is object. */
    public abstract boolean a(View view, Object object);

    /** The title of the page at position; none by default. */
    public CharSequence c(int position) {
        return null;
    }
}
