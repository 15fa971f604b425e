// Stand-in for the AdMob initialisation status (the ad service), written for this app.
package com.google.android.gms.ads.initialization;

/** The outcome of SDK initialisation; it carries no data. */
public class InitializationStatus {
}
