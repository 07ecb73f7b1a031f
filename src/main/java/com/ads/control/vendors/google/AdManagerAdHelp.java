/*
 * Loads and shows Ad Manager interstitials, with one instance per network name, and reports each
 * outcome through the inherited interstitial callbacks. loadInter runs a chain of checks (super,
 * an already held ad, context, placement) before it issues a request. The load callback stores the
 * ad in adManagerInterstitialAd, and isInterLoaded and showInter both read that field. showInter
 * attaches the full-screen callbacks before it calls show, and it clears the field once the ad is
 * shown so that a later loadInter can request a new ad.
 */
package com.ads.control.vendors.google;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.evranix.GDPRHelp;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.Map;

public class AdManagerAdHelp extends GoogleAdHelp {

    public static String TAG = AdManagerAdHelp.class.getSimpleName() + "." + GoogleAdHelp.class.getSimpleName();
    public AdManagerInterstitialAd adManagerInterstitialAd;
    /**
     * Maps each network name to its single instance. It is created lazily on the first getInstance
     * call, and the shown code does no locking around it.
     */
    private static Map<String, AdManagerAdHelp> instanceMap;

    /**
     * Repeated calls with the same name return the same object, so two calls with "x" share one
     * held ad. A new name creates an instance, sets its networkName and caches it.
     */
    public static AdManagerAdHelp getInstance(String network_name) {


        if (instanceMap == null) {
            instanceMap = new ArrayMap<>();
        }
        if (!instanceMap.containsKey(network_name)) {
            Log.d(TAG, "getInstance new for = " + network_name);
            AdManagerAdHelp localInstance = new AdManagerAdHelp();
            localInstance.networkName = network_name;
            instanceMap.put(network_name, localInstance);
        }

        return instanceMap.get(network_name);


    }

    @Override
    AdManagerAdRequest getAdRequest(String ad_id_identifier) {

        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // Request non-personalized ads when legitimate interest is not given.
        if (!GDPRHelp.isLegitimateInterest()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder.build();
    }

    @Override
    public void init(Context mContext, boolean isTestDevice) {
        super.init(mContext, isTestDevice);

    }

    @Override
    public boolean isInterLoaded() {
        // A non-null field is the only signal of a ready ad. The field is set in onAdLoaded and
        // cleared on load failure and once the ad is shown.
        if (adManagerInterstitialAd != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean loadInter(final int level, final String reason, boolean follow_waterfall) {


        AdHelpMain.Log(TAG, "loadInter - AdManager");


        // If the base class declines the load, the refusal is still reported as a load failure so
        // that callers waiting on the outcome are told.
        if (!super.loadInter(level, reason, follow_waterfall)) {
            onInterLoadFailed(level, reason, "inter loading not required - according to super");
            return false;
        }


        // This returns false without calling onInterLoadFailed, so no failure is reported while an
        // ad is already held.
        if (adManagerInterstitialAd != null) {
            AdHelpMain.Log(TAG, "Inter loading/loaded - no need to load again");
            return false;
        }

        if(context == null) {
            onInterLoadFailed(level, reason, "context is null");
            Log.e(TAG, "context is null");
            return false;
        }
        // The placement is looked up for the network name of the given level, not for this
        // instance's networkName. The value "NA" means no placement is configured.
        String placementId = AdUnitHelper.getPlacement(context, AdHelpMain.getNetworkName(level), "INTER");

        Log.d(TAG, "placementId = " + placementId);

        if (placementId.equalsIgnoreCase("NA")) {
            onInterLoadFailed(level, reason, "placement is not defined");
            return false;
        }

        // The method returns true as soon as the request is issued. Success or failure arrives
        // later through this callback.
        AdManagerInterstitialAd.load(context, placementId, getAdRequest("INTER"),
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        AdHelpMain.Log(TAG, "error loading inter ad for " + networkName + " - " + loadAdError.getMessage());
                        // The field is reset so isInterLoaded reports false after a failed load.
                        adManagerInterstitialAd = null;
                        onInterLoadFailed(level, reason, networkName + " " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        adManagerInterstitialAd = interstitialAd;
                        onInterLoaded(networkName + " inter loaded");
                        AdHelpMain.Log(TAG, "onAdLoaded");

                    }
                });


        return true;

    }

    @Override
    public boolean showInter(final int level, final String reason, final boolean bypassDelayTimeAdShow) {
        AdHelpMain.Log(TAG, "showInterstitial - AdManager");


        if (!super.showInter(level, reason, bypassDelayTimeAdShow)) {
            onInterFailedToShow(level, reason, bypassDelayTimeAdShow);
            return false;
        }


        // Shows only when an ad is held and no other interstitial is on screen. Every other case
        // reports a show failure and returns false.
        if (adManagerInterstitialAd != null && !adHelpMain.isInterOnScreen) {


            // The callback is attached before show so that dismiss, failure and shown events from
            // this show reach the inherited handlers.
            adManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    onInterDismissed();
                    Log.d(TAG, "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "The ad failed to show." + adError.getMessage());
                    onInterFailedToShow(level, reason, false);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    adManagerInterstitialAd = null;
                    // Because the field was nulled just above, isInterLoaded now reports false and
                    // the next loadInter is not blocked by the ad that was just shown.
                    onInterDisplayed(level);
                    Log.d(TAG, "The ad was shown.");
                }
            });
            // The ad is shown on whatever activity AdHelpMain reports as current at this moment.
            adManagerInterstitialAd.show(AdHelpMain.getCurrentActivity());
            return true;
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
            onInterFailedToShow(level, reason, bypassDelayTimeAdShow);
            return false;
        }
    }

}
