// Stand-in for the Amazon ad listener (the ad service), written for this app.
package com.amazon.device.ads;

/** Amazon ad callbacks. */
public interface p {

    /** The ad loaded. */
    void d(e_2 ad, w properties);

    /** The ad failed to load. */
    void c(e_2 ad, m error);

    void f(e_2 ad);

    void e(e_2 ad);
}
