// Stands in for Volley's VolleyError under its obfuscated name.
package com.a.a;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public u(VolleyError error) {
        super(error.getMessage(), error.getCause());
    }
}
