// Stands in for Volley's StringRequest under its obfuscated name.
package com.a.a.a;

import com.a.a.d;
import com.a.a.p;
import com.a.a.u;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class l extends StringRequest {
    public l(int method, String url, final p.b<String> listener, final p.a errorListener) {
        super(method, url, response -> listener.a(response), error -> errorListener.a(new u(error)));
    }

    // The form fields of a POST body; null sends no body.
    protected Map<String, String> n() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return n();
    }

    public void a(d policy) {
        setRetryPolicy(policy);
    }
}
