/*
 * Tracks whether ad consent has been settled for one activity, using the consent library's
 * ConsentInformation and ConsentForm. Construction immediately requests a consent status update.
 * The update callback either marks consent as given or, for an UNKNOWN status where h() is true,
 * opens the consent form, whose close callback sets consentGiven again. resetConsent puts the
 * stored status back to UNKNOWN, so a later request where h() is true opens the form again.
 */
package com.melvevik.guitarjumpstart;

import android.app.Activity;
import android.util.Log;

import com.melvevik.guitarjumpstart.free.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentManager {
        /**
         * Written from the update and form callbacks, and stays false until one of them runs.
         */
        boolean consentGiven;
        ConsentForm consentForm;
        private Activity activity;
        boolean adsDisabled=false;

    public ConsentManager(Activity activity) {
        this.activity=activity;

        Log.d("ads", "Has no ads = " + adsDisabled);

        // adsDisabled still holds its initial false here, so each new instance requests consent
        // info. Exceptions from that request are swallowed.
        if (adsDisabled==false )
        {
            try {
                requestConsentInfo();
            }
            catch (Exception ex)
            {

            }
        }
    }

    public boolean isInEea()
    {
        // Returns h() of the instance bound to the activity's base context, the same check
        // requestConsentInfo uses.
        return ConsentInformation.getInstance(activity.getBaseContext()).h();
    }

    void requestConsentInfo() {
            ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
            // The request carries a single publisher id, read from resources.
            String[] publisherIds = {activity.getResources().getString(R.string.admob_pubid)};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    Log.d("ads","Updated consent info " + consentStatus);
                    // An UNKNOWN status with h() false falls through to consentGiven=true, as does
                    // any other status. Only UNKNOWN with h() true leaves it false and opens the
                    // form.
                    if (consentStatus== ConsentStatus.UNKNOWN)
                    {
                        consentGiven=false;
                        if (ConsentInformation.getInstance(activity.getBaseContext()).h() == true) {
                            Log.d("features", "User in EU. Requesting consent for ads");
                            showConsentForm();
                            return;
                        } else {
                            Log.d("features", "User outside EU. Ads are enabled");
                        }
                    }
                    consentGiven=true;
                }

                // On failure consentGiven keeps its previous value and no form is shown.
                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                    Log.d("ads","can't get consent info");
                }
            });
    }
    public void resetConsent() {
            ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
            // Only the stored status changes here; consentGiven is left as it is.
            consentInformation.setConsentStatus(ConsentStatus.UNKNOWN);
    }
    void showConsentForm() {
            // If the URL cannot be built, the stack trace is printed and null is passed to the
            // builder.
            URL privacyUrl = null;
            try {
                privacyUrl = new URL("http://www.privacy-policy.example/privacy");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);
            builder.withListener(new ConsentFormListener() {
                @Override
                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    Log.d("ads","consentform closed");
                    // Any status other than UNKNOWN sets consentGiven, whatever userPrefersAdFree
                    // holds.
                    if (consentStatus != ConsentStatus.UNKNOWN)
                    {
                        consentGiven=true;
                    }
                    else
                    {
                        consentGiven=false;
                    }
                }


                @Override
                public void onConsentFormError(String errorDescription) {
                    Log.d("ads","consentform error " + errorDescription);
                }


                @Override
                public void d() {
                    Log.d("ads","consentform opened");
                }

                @Override
                public void c() {
                    Log.d("ads","consentform loaded");
                    // Reads the consentForm field, which is assigned from builder.g() below before
                    // m() is called. That assignment must stay ahead of m() so the field is set
                    // when this callback runs.
                    consentForm.n();
                }
            });

            builder.i();
            consentForm = builder.g();
        consentForm.m();
    }

}
