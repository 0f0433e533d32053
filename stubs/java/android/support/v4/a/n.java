// Stand-in for the Android support library's FragmentManager (obfuscated name n): wraps the platform FragmentManager.
package android.support.v4.a;

import android.app.FragmentManager;

public class n {

    final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }
}
