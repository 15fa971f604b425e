// Stand-in for the consent service's consent information, written for this app. No network: the
// status is kept on the device only.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's consent status, kept in the SharedPreferences file "consent" under the key "status".
 * One instance per application context.
 */
public class ConsentInformation {
    private static final String PREFS_NAME = "consent";
    private static final String KEY_STATUS = "status";

    private static boolean inEea = false;
    private static ConsentInformation instance;

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /** Returns the instance for the application context of the given context. */
    public static ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.context != appContext) {
            instance = new ConsentInformation(appContext);
        }
        return instance;
    }

    /** Test control: whether the user counts as in the EEA (false by default). */
    public static void setInEea(boolean userInEea) {
        inEea = userInEea;
    }

    /** Whether the user is in the EEA or the location is unknown. */
    public boolean h() {
        return inEea;
    }

    /** Answers at once with the kept status. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (listener != null) {
            listener.onConsentInfoUpdated(getConsentStatus());
        }
    }

    /** Keeps the status on the device. */
    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs().edit().putString(KEY_STATUS, consentStatus.name()).apply();
    }

    /** Reads the kept status; UNKNOWN if none is kept or it is not recognised. */
    public ConsentStatus getConsentStatus() {
        String name = prefs().getString(KEY_STATUS, ConsentStatus.UNKNOWN.name());
        try {
            return ConsentStatus.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
