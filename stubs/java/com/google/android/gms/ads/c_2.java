// Stands in for the ad service's ad request under its obfuscated name.
package com.google.android.gms.ads;

import java.util.List;

public class c_2 extends AdRequest {
    public static final String a_4 = DEVICE_ID_EMULATOR;

    c_2(List<String> testDevices) {
        super(testDevices);
    }

    public static class a extends AdRequest.Builder {
        @Override
        public a b(String deviceId) {
            super.b(deviceId);
            return this;
        }

        @Override
        public c_2 a() {
            return new c_2(testDevices);
        }
    }
}
