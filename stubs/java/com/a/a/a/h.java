// Stands in for Volley's ImageRequest under its obfuscated name.
package com.a.a.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.d;
import com.a.a.p;
import com.a.a.u;
import com.android.volley.toolbox.ImageRequest;

public class h extends ImageRequest {
    public h(String url, final p.b<Bitmap> listener, int maxWidth, int maxHeight,
            Bitmap.Config config, final p.a errorListener) {
        super(url, response -> listener.a(response), maxWidth, maxHeight,
                ImageView.ScaleType.CENTER_INSIDE, config, error -> errorListener.a(new u(error)));
    }

    public void a(d policy) {
        setRetryPolicy(policy);
    }
}
