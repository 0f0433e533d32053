// Stands in for Volley's Volley factory under its obfuscated name.
package com.a.a.a;

import android.content.Context;

import com.a.a.o;
import com.android.volley.toolbox.Volley;

public class m {
    public static o a(Context context) {
        return new o(Volley.newRequestQueue(context));
    }
}
