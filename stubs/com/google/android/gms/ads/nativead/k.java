// Stand-in for an AdMob native ad source (the ad service), written for this app.
package com.google.android.gms.ads.nativead;

/** Wraps a native ad object. */
public class k {
    private final Object nativeAd;

    public k(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** Returns the wrapped native ad object. */
    public Object k() {
        return nativeAd;
    }
}
