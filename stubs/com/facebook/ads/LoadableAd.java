package com.facebook.ads;

import android.content.Context;

/** Stand-in for Audience Network (not served): what its full-screen and native ads share, a load through its config. */
abstract class LoadableAd implements Ad {
    final Context context;
    private final String placementId;
    LoadAdConfig config;
    private boolean loaded, destroyed;

    LoadableAd(Context context, String placementId) {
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

    /** True once, for the show of a loaded ad. */
    boolean takeLoaded() {
        boolean was = loaded;
        loaded = false;
        return was;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
