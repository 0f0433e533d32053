// Stands in for the ad service's interstitial ad under its obfuscated name.
package com.google.android.gms.ads;

import android.content.Context;

public class g extends InterstitialAd {
    public g(Context context) {
        super(context);
    }
}
