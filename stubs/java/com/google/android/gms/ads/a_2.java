// Stands in for the ad service's ad listener under its obfuscated name.
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
}
