// Stands in for the ad service's ad listener; onAdLoaded is the loaded callback.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
