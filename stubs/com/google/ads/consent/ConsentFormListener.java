// Stand-in for the consent service's form listener, written for this app.
package com.google.ads.consent;

/** Consent form callbacks; every method does nothing unless overridden. */
public abstract class ConsentFormListener {

    /** The form closed with the chosen status. */
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** The form failed. */
    public void onConsentFormError(String errorDescription) {
    }

    /** The form opened. */
    public void d() {
    }

    /** The form loaded. */
    public void c() {
    }
}
