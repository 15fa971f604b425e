// Stand-in for the AdMob logger (the ad service), written for this app.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** Writes ad messages to the Android log under the tag "Ads". */
public class kp {
    private static final String TAG = "Ads";

    private kp() {
    }

    /** Logs an information message. */
    public static void i(String message) {
        Log.i(TAG, message);
    }

    /** Logs an error with its cause. */
    public static void c(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
