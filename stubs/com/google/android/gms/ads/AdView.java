// Stand-in for the AdMob banner view (the ad service), written for this app. No network: it never
// fills unless a test asks for it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner view. Loading calls the listener synchronously: no fill by default, loaded after
 * {@link #setFill(boolean)} with true.
 */
public class AdView extends FrameLayout {
    private static boolean fill = false;

    private AdListener listener;
    private boolean paused = false;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Test control: whether later loads fill (true) or fail with no fill (false, the default). */
    public static void setFill(boolean willFill) {
        fill = willFill;
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    /** Calls the listener's k() when filling, otherwise onAdFailedToLoad(3) (no fill). */
    public void loadAd(AdRequest request) {
        if (listener == null) {
            return;
        }
        if (fill) {
            listener.k();
        } else {
            listener.onAdFailedToLoad(3);
        }
    }

    /** Destroys the banner. */
    public void a() {
        destroyed = true;
    }

    /** Pauses the banner. */
    public void c() {
        paused = true;
    }

    /** Resumes the banner. */
    public void d() {
        paused = false;
    }
}
