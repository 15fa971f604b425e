/*
 * Tests the menu's ads and consent under Robolectric. Each test flips static switches on the ad
 * and consent classes (whether each network fills, whether the device is in the EEA, what the
 * consent form answers) and then builds a fresh MenuActivity to observe the result. The @After
 * method puts every switch back, so each test starts with no fills, outside the EEA and an unknown
 * form answer. The interstitial check goes through GlHost.tapMenuEntry, which clicks an entry and
 * lets its flash pass before counting shown interstitials.
 */
package com.melvevik.guitarjumpstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amazon.device.ads.AdLayout;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdViewHolder;
import com.google.android.gms.ads.nativead.c_2;
import com.melvevik.guitarjumpstart.free.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Ads and consent, through the menu and AdsManager. */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    /**
     * These switches are static and outlive a single test, so without this reset one test's fills
     * or region would carry into the next.
     */
    @After
    public void noAdsAndOutsideTheEea() {
        AdView.setFill(false);
        AdLayout.setFill(false);
        InterstitialAd.setFill(false);
        ConsentInformation.setInEea(false);
        ConsentForm.setResult(ConsentStatus.UNKNOWN);
    }

    /**
     * Only AdMob fills at first, so Amazon's banner stays gone while AdMob's shows. The second
     * menu, with AdMob off too, shows neither banner.
     */
    @Test
    public void withNoAdToFillBothBannersStayHidden() {
        AdView.setFill(true);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The AdMob banner loads once Amazon's fails.
        assertEquals(View.GONE, menu.findViewById(R.id.amazonadview).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());

        AdView.setFill(false);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.amazonadview).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
    }

    /**
     * With both networks filling, Amazon's banner shows and AdMob's stays hidden.
     */
    @Test
    public void anAmazonAdShowsItsBannerAndHidesAdMobs() {
        AdLayout.setFill(true);
        AdView.setFill(true);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.amazonadview).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
    }

    /**
     * The same tap is made twice with an interstitial loaded. Under the default qualifiers nothing
     * is shown, and after switching to landscape it is shown once.
     */
    @Test
    public void aLoadedInterstitialShowsOnAMenuEntryOnlyInLandscape() {
        InterstitialAd.setFill(true);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        GlHost.tapMenuEntry(menu, R.id.lesson1layout);
        assertEquals(0, InterstitialAd.getShownCount());

        // The qualifier change applies to activities built afterwards, which is why a new menu is
        // built before tapping again.
        RuntimeEnvironment.setQualifiers("+land");
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        GlHost.tapMenuEntry(menu, R.id.lesson1layout);
        assertEquals(1, InterstitialAd.getShownCount());
    }

    /**
     * Runs three phases. Outside the EEA, consent is given and ads are allowed in the region. In
     * the EEA, with the form answering non-personalized, the form is shown once and consent counts
     * as given, yet region ads are refused. With the stored status and the form answer both
     * unknown, the shown count stays at 1 and consentGiven turns false.
     */
    @Test
    public void inTheEeaAnUnknownConsentAsksWithTheFormAndItsAnswerCounts() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.ShowMenu(null);
        assertTrue(AboutActivity.consentManager.consentGiven);
        assertTrue(new AdsManager(menu).isAdsAllowedInRegion());

        ConsentInformation.setInEea(true);
        ConsentForm.setResult(ConsentStatus.NON_PERSONALIZED);
        Robolectric.buildActivity(MenuActivity.class).setup().get().ShowMenu(null);
        assertEquals(1, ConsentForm.getShownCount());
        assertTrue(AboutActivity.consentManager.consentGiven);
        assertFalse(new AdsManager(menu).isAdsAllowedInRegion());

        ConsentInformation.getInstance(menu).setConsentStatus(ConsentStatus.UNKNOWN);
        ConsentForm.setResult(ConsentStatus.UNKNOWN);
        Robolectric.buildActivity(MenuActivity.class).setup().get().ShowMenu(null);
        assertEquals(1, ConsentForm.getShownCount());
        assertFalse(AboutActivity.consentManager.consentGiven);
    }

    @Test
    public void aNativeAdWithoutItsContainerViewIsOnlyLogged() {
        // Hands a native ad to a holder that has no container view. The test expects only an
        // Ads-tagged log line, with no exception.
        new NativeAdViewHolder().a(new c_2(new c.a.b.a.b.a_2() { }));
        assertEquals("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning",
                ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
