// Stand-in for the consent service's update callback, written for this app.
package com.google.ads.consent;

/** Receives the result of a consent info update. */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
