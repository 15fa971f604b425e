// Stand-in for the consent service's consent form, written for this app. No network and no UI:
// showing the form closes it at once with the status a test chose.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/** A consent form. Callbacks are called synchronously. */
public class ConsentForm {
    private static ConsentStatus result = ConsentStatus.UNKNOWN;
    private static int shownCount = 0;

    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Test control: the status the form closes with (UNKNOWN by default). Also resets the shown
     * counter.
     */
    public static void setResult(ConsentStatus status) {
        result = status;
        shownCount = 0;
    }

    /** Test control: how many times a form was shown since the last setResult. */
    public static int getShownCount() {
        return shownCount;
    }

    /** Loads the form: calls the listener's c(). */
    public void m() {
        if (listener != null) {
            listener.c();
        }
    }

    /**
     * Shows the form: calls the listener's d(), then closes it with the chosen status, keeps that
     * status through {@link ConsentInformation} and calls onConsentFormClosed(status, false).
     */
    public void n() {
        if (listener != null) {
            listener.d();
        }
        shownCount++;
        ConsentStatus status = result;
        ConsentInformation.getInstance(context).setConsentStatus(status);
        if (listener != null) {
            listener.onConsentFormClosed(status, false);
        }
    }

    /** Builds a {@link ConsentForm}. */
    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean optionI = false;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener formListener) {
            this.listener = formListener;
            return this;
        }

        /** Turns on a form option; it has no effect in this stand-in. */
        public Builder i() {
            this.optionI = true;
            return this;
        }

        /** Builds the form. */
        public ConsentForm g() {
            return new ConsentForm(context, listener);
        }
    }
}
