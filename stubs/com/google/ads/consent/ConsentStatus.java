// Stand-in for the consent service's consent status, written for this app.
package com.google.ads.consent;

/** The user's consent to ad personalisation. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
