package com.facebook.ads;

import com.standin.ads.PlainAd;

/** Stand-in for Audience Network (not served):  the load config that buildLoadAdConfig() builds and loadAd(..) takes. */
public class LoadAdConfig {
    AdListener listener;

    public LoadAdConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig build() {
        return this;
    }

    /**
     * Placement ids are "<page id>_<placement id>"; loaded runs before the listener hears of it.
     */
    void load(Ad ad, Runnable loaded) {
        PlainAd.load(ad.getPlacementId(), "\\d+_\\d+", () -> {
            loaded.run();
            listener.onAdLoaded(ad);
        }, () -> listener.onError(ad, new AdError(1001, "No fill")));
    }
}
