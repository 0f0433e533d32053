/*
 * Keeps a static reference to the running application, set in onCreate, so code without a Context,
 * such as AdSliderAdapter, can reach the shared Volley request queue. The queue is built lazily on
 * the first getRequestQueue call, and both addToRequestQueue variants go through that getter.
 */
package com.calvaro.vishnupuran.CommonFiles;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue, made when first needed.
 */
public class AppController extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, so the queue is not tied to any one activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets a group of requests be cancelled together through the queue's
        // cancelAll(tag).
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
