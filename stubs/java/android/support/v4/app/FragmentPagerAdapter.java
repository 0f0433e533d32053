// Stand-in for the Android support library's FragmentPagerAdapter: each page is a fragment added into the pager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at position. */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "pager:" + container.getId() + ":" + position;
        // A fragment the platform restored for this page is reused rather than added twice.
        android.app.Fragment existing = fragmentManager.manager.findFragmentByTag(tag);
        if (existing != null && existing.isAdded()) {
            return existing;
        }
        Fragment fragment = getItem(position);
        fragmentManager.manager.beginTransaction()
                .add(container.getId(), fragment, tag)
                .commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.manager.beginTransaction()
                .remove((android.app.Fragment) object)
                .commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
