// Stands in for the ad service's ad listener; a() is the loaded callback.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }
}
