package com.google.android.gms.ads;

/** Stand-in for the ad service's listener (not rebuilt): the stand-ins never call it. */
public abstract class AdListener {

    /** An ad loaded. */
    public void a() {
    }

    /** An ad closed. */
    public void c() {
    }
}
