// Stand-in for the Android support library's Fragment (obfuscated name i), on the platform Fragment: the platform callbacks hand on to the obfuscated ones.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        r();
    }

    @Override
    public void onPause() {
        super.onPause();
        s();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        t();
    }

    /** onCreate hook. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView hook: the fragment's view, none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onCreateOptionsMenu hook. */
    public void a(Menu menu, MenuInflater inflater) {
    }

    /** onOptionsItemSelected hook: whether the item was handled. */
    public boolean a(MenuItem item) {
        return false;
    }

    /** onResume hook. */
    public void r() {
    }

    /** onPause hook. */
    public void s() {
    }

    /** onDestroy hook. */
    public void t() {
    }

    /** The activity the fragment is attached to. */
    public Activity i() {
        return getActivity();
    }

    /** A string resource. */
    public String a(int resId) {
        return getString(resId);
    }

    /** Starts an activity. */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** Whether the fragment adds items to the options menu. */
    public void e(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** Whether the fragment's menu items are shown. */
    public void d(boolean menuVisible) {
        setMenuVisibility(menuVisible);
    }
}
