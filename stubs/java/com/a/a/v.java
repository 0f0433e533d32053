// Stands in for Volley's log helper under its obfuscated name.
package com.a.a;

import android.util.Log;

public class v {
    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
