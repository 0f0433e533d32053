// Stand-in for the Android support library's AlertDialog under its obfuscated name d (builder d.a); the members are in AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class d extends AlertDialog {

    d() {
    }

    public static class a extends AlertDialog.Builder {

        public a(Context context) {
            super(context);
        }
    }
}
