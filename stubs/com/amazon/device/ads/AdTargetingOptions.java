// Stand-in for the Amazon ad targeting options (the ad service), written for this app.
package com.amazon.device.ads;

/** Targeting options for a load; it carries no data. */
public class AdTargetingOptions {

    public AdTargetingOptions() {
    }
}
