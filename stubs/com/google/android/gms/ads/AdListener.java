// Stand-in for the AdMob ad listener (the ad service), written for this app.
package com.google.android.gms.ads;

/** Ad event callbacks; every method does nothing unless overridden. */
public abstract class AdListener {

    /** The ad failed to load; 3 means no fill. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void k() {
    }
}
