package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's interstitial (not rebuilt): it loads no ad, reports none loaded and shows none. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Loads nothing, unlike the library's interstitial.
     */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
