// Stands in for Volley's JsonArrayRequest under its obfuscated name.
package com.a.a.a;

import com.a.a.d;
import com.a.a.p;
import com.a.a.u;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public class i extends JsonArrayRequest {
    public i(String url, final p.b<JSONArray> listener, final p.a errorListener) {
        super(url, response -> listener.a(response), error -> errorListener.a(new u(error)));
    }

    public void a(d policy) {
        setRetryPolicy(policy);
    }
}
