// Stand-in for the AdMob interstitial ad (the ad service), written for this app. No network: it
// never loads unless a test asks for it.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. Loading calls the listener synchronously, if one is set at that moment.
 */
public class InterstitialAd {
    private static boolean fill = false;
    private static int shownCount = 0;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    /**
     * Test control: whether later loads succeed (true) or fail with no fill (false, the default).
     * Also resets the shown counter.
     */
    public static void setFill(boolean willFill) {
        fill = willFill;
        shownCount = 0;
    }

    /** Test control: how many times an interstitial was shown since the last setFill. */
    public static int getShownCount() {
        return shownCount;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    /** Loads the ad, then calls the listener's k() or onAdFailedToLoad(3) if a listener is set. */
    public void loadAd(AdRequest request) {
        loaded = fill;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.k();
        } else {
            listener.onAdFailedToLoad(3);
        }
    }

    /** Whether the ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the ad: counts the showing and marks the ad as no longer loaded. */
    public void i() {
        shownCount++;
        loaded = false;
    }
}
