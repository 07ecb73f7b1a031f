package com.facebook.ads;

import android.content.Context;

import com.standin.ads.PlainAd;

/** Stand-in for Audience Network (not served):  a full-screen ad, shown once per load. */
public class InterstitialAd extends LoadableAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public boolean show() {
        if (!takeLoaded()) return false;
        InterstitialAdListener listener = (InterstitialAdListener) config.listener;
        PlainAd.showFullScreen(context, "Audience Network", () -> listener.onInterstitialDisplayed(this),
                () -> listener.onInterstitialDismissed(this));
        return true;
    }
}
