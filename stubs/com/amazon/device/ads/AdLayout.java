// Stand-in for the Amazon banner view (the ad service), written for this app. No network: it never
// fills unless a test asks for it.
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner view. Loading calls the listener synchronously: failed by default, loaded after
 * {@link #setFill(boolean)} with true.
 */
public class AdLayout extends FrameLayout {
    private static boolean fill = false;

    private p listener;
    private boolean destroyed = false;

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Test control: whether later loads fill (true) or fail (false, the default). */
    public static void setFill(boolean willFill) {
        fill = willFill;
    }

    public void setListener(p adListener) {
        this.listener = adListener;
    }

    /** Calls the listener's d() when filling, otherwise c(); returns true (request started). */
    public boolean loadAd(AdTargetingOptions options) {
        if (listener != null) {
            if (fill) {
                listener.d(new e_2(), new w());
            } else {
                listener.c(new e_2(), new m());
            }
        }
        return true;
    }

    /** Destroys the banner. */
    public void p() {
        destroyed = true;
    }
}
