// Stand-in for the Android support library's AppCompatActivity (obfuscated name e): an Activity on the platform action bar and fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.a.n;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private a actionBar;
    private n fragmentManager;

    /** The action bar; its calls act on the platform action bar (they do nothing while there is none). */
    public a g() {
        if (actionBar == null) {
            actionBar = new a(this);
        }
        return actionBar;
    }

    /** The fragment manager, wrapping the platform one. */
    public n f() {
        if (fragmentManager == null) {
            fragmentManager = new n(getFragmentManager());
        }
        return fragmentManager;
    }

    /** Makes the toolbar this activity's action bar (the theme must have no action bar of its own). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
