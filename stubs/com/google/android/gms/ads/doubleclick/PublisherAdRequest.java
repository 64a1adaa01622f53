package com.google.android.gms.ads.doubleclick;

/** Stand-in for the ad service's publisher request (not rebuilt): nothing receives it. */
public class PublisherAdRequest {

    public static class Builder {

        /** Names a test device. */
        public Builder a(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
