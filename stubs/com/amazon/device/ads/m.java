// Stand-in for an Amazon ad error (the ad service), written for this app.
package com.amazon.device.ads;

/** An ad error; it carries no data. */
public class m {

    public m() {
    }
}
