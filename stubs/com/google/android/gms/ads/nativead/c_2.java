// Stand-in for an AdMob native ad (the ad service), written for this app.
package com.google.android.gms.ads.nativead;

/** Wraps a native ad object. */
public class c_2 {
    private final Object nativeAd;

    public c_2(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** Returns the wrapped native ad object. */
    public Object a() {
        return nativeAd;
    }
}
