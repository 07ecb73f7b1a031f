package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.standin.ads.PlainAd;

/** Stand-in for Google Mobile Ads (not served):  a loaded interstitial, shown once. */
public class AdManagerInterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    /**
     * Ad unit ids are paths "/<network code>/<unit>".
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback loadCallback) {
        PlainAd.load(adUnitId, "/\\d+/.+", () -> loadCallback.onAdLoaded(new AdManagerInterstitialAd()),
                () -> loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown || activity == null) {
            PlainAd.later(() -> callback.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 0, shown ? "The ad has already been shown." : "No activity.")));
            return;
        }
        shown = true;
        // Unlike the SDK, where the callback is optional, show here throws unless
        // setFullScreenContentCallback came first.
        PlainAd.showFullScreen(activity, "Ad Manager", callback::onAdShowedFullScreenContent, callback::onAdDismissedFullScreenContent);
    }
}
