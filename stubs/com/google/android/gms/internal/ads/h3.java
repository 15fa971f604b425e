// Stand-in for the AdMob native ad view delegate (the ad service), written for this app.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Receives the native ad set on a native ad view. */
public interface h3 {

    void w0(c.a.b.a.b.a_2 ad) throws RemoteException;
}
