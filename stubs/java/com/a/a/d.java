// Stands in for Volley's retry policy under its obfuscated name.
package com.a.a;

import com.android.volley.DefaultRetryPolicy;

public class d extends DefaultRetryPolicy {
    public d(int timeoutMs, int retries, float backoff) {
        super(timeoutMs, retries, backoff);
    }
}
