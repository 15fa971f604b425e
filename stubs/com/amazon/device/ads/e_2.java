// Stand-in for an Amazon ad (the ad service), written for this app.
package com.amazon.device.ads;

/** An ad; it carries no data. */
public class e_2 {

    public e_2() {
    }
}
