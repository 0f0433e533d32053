// Stand-in for the Android support library's AppCompatActivity: an Activity on the platform action bar and fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private ActionBar actionBar;
    private FragmentManager fragmentManager;

    /** The action bar; its calls act on the platform action bar (they do nothing while there is none). */
    public ActionBar getSupportActionBar() {
        if (actionBar == null) {
            actionBar = new ActionBar(this);
        }
        return actionBar;
    }

    /** The fragment manager, wrapping the platform one. */
    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }

    /** Makes the toolbar this activity's action bar (the theme must have no action bar of its own). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
