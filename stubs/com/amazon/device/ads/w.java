// Stand-in for Amazon ad properties (the ad service), written for this app.
package com.amazon.device.ads;

/** Ad properties; it carries no data. */
public class w {

    public w() {
    }
}
