package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import com.standin.ads.PlainAd;

/** Stand-in for HUAWEI Ads (not served):  a full-screen ad, shown once per load. */
public class InterstitialAd {
    private String adId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        // Any id of lower-case letters and digits loads here, and no server is asked, unlike the
        // real SDK.
        param.request(adId, () -> listener, known -> loaded = known);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        PlainAd.showFullScreen(activity, "HUAWEI", () -> {
            listener.onAdOpened();
            listener.onAdImpression();
        }, listener::onAdClosed);
    }
}
