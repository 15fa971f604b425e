// Stand-in for the AdMob ad metadata type (the ad service), written for this app.
package com.google.android.gms.ads.a0;

/** Ad metadata passed to {@link d_2#M0(b_2)}; it carries no data. */
public class b_2 {
}
