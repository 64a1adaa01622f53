package com.google.android.gms.ads;

/** Stand-in for the ad service's request (not rebuilt): nothing receives it. */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        /** Names a test device. */
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
