// Stand-in for the AdMob SDK entry point (the ad service), written for this app.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** SDK initialisation. */
public class MobileAds {

    private MobileAds() {
    }

    /** Initialises the SDK and calls the listener back at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
