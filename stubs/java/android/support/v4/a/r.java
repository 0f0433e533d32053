// Stand-in for the Android support library's FragmentPagerAdapter (obfuscated name r): each page is a fragment added into the pager.
package android.support.v4.a;

import android.app.Fragment;
import android.support.v4.view.p;
import android.view.View;
import android.view.ViewGroup;

public abstract class r extends p {

    private final n fragmentManager;

    public r(n fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at position. */
    public abstract i a(int position);

    @Override
    public Object a(ViewGroup container, int position) {
        String tag = "pager:" + container.getId() + ":" + position;
        // A fragment the platform restored for this page is reused rather than added twice.
        Fragment existing = fragmentManager.manager.findFragmentByTag(tag);
        if (existing != null && existing.isAdded()) {
            return existing;
        }
        i fragment = a(position);
        fragmentManager.manager.beginTransaction()
                .add(container.getId(), fragment, tag)
                .commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        fragmentManager.manager.beginTransaction()
                .remove((Fragment) object)
                .commitNowAllowingStateLoss();
    }

    @Override
    public boolean a(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
