package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/** Stand-in for the ad service's publisher interstitial (not rebuilt): like InterstitialAd, it loads no ad, reports none loaded and shows none. */
public class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    /**
     * Loads nothing, unlike the library's.
     */
    public void loadAd(PublisherAdRequest request) {
    }
}
