// Stands in for the ad service's interstitial ad: it never loads, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void loadAd(AdRequest request) {
    }

    public void a(c_2 request) {
        loadAd(request);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void a(a_2 listener) {
        setAdListener(listener);
    }

    // whether an ad is loaded
    public boolean a() {
        return false;
    }

    // show
    public void b() {
    }
}
