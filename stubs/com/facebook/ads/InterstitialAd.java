package com.facebook.ads;

import android.content.Context;

import com.standin.ads.PlainAd;

/** Stand-in for Audience Network (not served):  a full-screen ad, shown once per load. */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private LoadAdConfig config;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        this.config = config;
        config.load(this, () -> loaded = !destroyed);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        InterstitialAdListener listener = (InterstitialAdListener) config.listener;
        PlainAd.showFullScreen(context, "Audience Network", () -> listener.onInterstitialDisplayed(this),
                () -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
