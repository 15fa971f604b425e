// Stand-in for the AdMob initialisation callback (the ad service), written for this app.
package com.google.android.gms.ads.initialization;

/** Called when SDK initialisation completes. */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
