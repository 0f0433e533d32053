// Stand-in for the Android support library's ActionBar under its obfuscated name a; the members are in ActionBar.
package android.support.v7.app;

import android.app.Activity;

public class a extends ActionBar {

    a(Activity activity) {
        super(activity);
    }
}
