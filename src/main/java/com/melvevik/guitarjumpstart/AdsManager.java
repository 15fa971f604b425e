/*
 * Wraps two banner views and one interstitial behind a single context-bound object. The
 * constructor starts Mobile Ads initialization, and callers then bind the AdView and the AdLayout
 * from a layout. The AdLayout listener decides which banner is shown: on d() it shows itself and
 * hides the AdView, and on c() it hides itself and asks the AdView to load. The interstitial needs
 * setupInterstitial before requestInterstitial or showInterstitial. adView and amazonAdLayout are
 * shared by all listeners and can become null, so most methods either check for null or swallow
 * the resulting exceptions.
 */
package com.melvevik.guitarjumpstart;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.p;
import com.amazon.device.ads.w;
import com.melvevik.guitarjumpstart.free.R;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdsManager {
    /**
     * Stays null until initAmazonBanner finds the view, and destroyAds needs it to be set.
     */
    private AdLayout amazonAdLayout = null;
    /**
     * Set by bindAdView and cleared by hideBannerAd. After that, the listeners, pauseBanner and
     * resumeBanner all find null.
     */
    private com.google.android.gms.ads.AdView adView = null;
    /**
     * Null until setupInterstitial runs. requestInterstitial has no guard, so calling it first
     * throws NullPointerException.
     */
    private InterstitialAd interstitialAd;
    private Context context;

    public AdsManager(Context context) {
        this.context = context;
        // The completion listener is empty, so nothing in this class waits for initialization
        // before ads are requested.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }

    // Amazon ads
    public void initAmazonAds()
    {
        AdRegistration.b(false);
        AdRegistration.a(false);

        // A failure to read the key resource or to set it is logged and not rethrown.
        try {
            AdRegistration.setAppKey(context.getString(R.string.amazon_adkey));
        }
        catch (final Exception e) {
            Log.e("ads", "Exception thrown: " + e.toString());
        }
    }

    public void bindAdView(View view)
    {
        try {
            // If the view has no R.id.adView child, adView becomes null and setAdListener throws,
            // which the empty catch absorbs, so no listener is attached.
            adView = (com.google.android.gms.ads.AdView
                    ) view.findViewById(R.id.adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // The null checks matter because hideBannerAd may clear adView before this
                    // callback arrives.
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void k() {
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        catch (Exception ex)
        {}
    }

    public void destroyAds()
    {
        try {
            // If amazonAdLayout is null, this call throws and adView.a() is skipped as well.
            amazonAdLayout.p();
            adView.a();
        }
        catch (Exception ex)
        {}
    }

    public boolean isAdsAllowedInRegion()
    {
        // Starts as allowed, so any exception while reading consent information leaves ads
        // enabled.
        boolean adsAllowed=true;

        try {
            if (ConsentInformation.getInstance(context).h()==true)
            {
                adsAllowed=false;
                Log.d("ads", "User in EU. Ads are disabled");
            }
            else
            {
                Log.d("ads", "User outside EU. Ads are enabled");
            }
        }
        catch (Exception ex)
        {}

        return adsAllowed;
    }

    public void hideBannerAd() {
        Log.d("ads","Hiding ads ");
        if (adView!=null)
        {
            adView.setVisibility(View.GONE);
            // Dropping the reference also stops the fallback in initAmazonBanner from loading this
            // banner later.
            adView=null;
        }
    }

    public void initAmazonBanner(View view)
    {
        try {
            //Amazon Ads
            amazonAdLayout = (AdLayout
                    ) view.findViewById(R.id.amazonadview);
            // d() and c() keep the two banners from showing together: a shown AdLayout hides the
            // AdView, and a failed one hands the slot to the AdView.
            amazonAdLayout.setListener(new p() {
                @Override
                public void d(com.amazon.device.ads.e_2 ad, w properties) {
                    //Amazon ad loaded: show it and hide the admob banner
                    if (amazonAdLayout!=null) {
                        amazonAdLayout.setVisibility(View.VISIBLE);
                    }
                    if (adView!=null) {
                        adView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void c(com.amazon.device.ads.e_2 ad, com.amazon.device.ads.m error) {
                    //Amazon ad failed: hide it and load the admob banner instead
                    try {
                        if (amazonAdLayout!=null) {
                            amazonAdLayout.setVisibility(View.GONE);
                        }
                        if (adView!=null) {
                            // This is the only place that loads the AdView. The AdView is
                            // therefore requested only after the AdLayout reports c(), and only if
                            // bindAdView has already run.
                            AdRequest adRequest = new AdRequest.Builder().d();
                            if (adView != null) {
                                adView.loadAd(adRequest);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void f(com.amazon.device.ads.e_2 ad) {

                }

                @Override
                public void e(com.amazon.device.ads.e_2 ad) {

                }
            });

            AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
            amazonAdLayout.loadAd(adTargetingOptions);
        }
        catch (Exception ex)
        {}
    }

    public void requestInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().d();
        interstitialAd.loadAd(adRequest);
    }

    public void pauseBanner()
    {
        try {
            adView.c();
        }
        catch (Exception ex)
        {}
    }

    public void setupInterstitial()
    {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));

        // The first request is made right after creation, so loading starts as soon as setup runs.
        // requestInterstitial can load it again later.
        AdRequest adRequest = new AdRequest.Builder().d();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("ads","Interstitial error " + i);
            }

            @Override
            public void k() {
                Log.d("ads","Interstitial Loaded ");
            }
        });
    }

    public void resumeBanner()
    {
        try {
            adView.d();
        }
        catch (Exception ex)
        {}
    }

    public void showInterstitial()
    {
        try {
            // Show the ad only when it is loaded and the screen is in landscape.
            if (interstitialAd.b()) {
                // Orientation is read at call time, so a portrait screen skips the ad without a
                // log line.
                Configuration config = context.getResources().getConfiguration();
                if (config.orientation==Configuration.ORIENTATION_LANDSCAPE) {
                    interstitialAd.i();
                }
            } else {
                Log.d("ads","Interstitial not loaded");
            }
        }
        catch (Exception ex)
        {}
    }
}
