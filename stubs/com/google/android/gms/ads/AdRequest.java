// Stand-in for the AdMob ad request (the ad service), written for this app.
package com.google.android.gms.ads;

/** An ad request; it carries no data. */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static class Builder {

        public Builder() {
        }

        /** Builds the request. */
        public AdRequest d() {
            return new AdRequest();
        }
    }
}
