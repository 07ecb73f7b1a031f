package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.standin.ads.PlainAd;

import java.util.List;

/** Stand-in for Audience Network (not served):  a native ad's plain texts; an impression is logged once its views are registered. */
public abstract class NativeAdBase implements Ad {
    final Context context;
    private final String placementId;
    private LoadAdConfig config;
    private boolean loaded, destroyed;

    NativeAdBase(Context context, String placementId) {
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

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public String getAdvertiserName() {
        return "Audience Network";
    }

    public String getAdSocialContext() {
        return placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    void register(View adView, List<View> clickableViews, MediaView... mediaViews) {
        for (MediaView mediaView : mediaViews) {
            if (mediaView != null) mediaView.addView(PlainAd.text(context, "Ad"));
        }
        for (View view : clickableViews) {
            view.setOnClickListener(v -> config.listener.onAdClicked(this));
        }
        PlainAd.later(() -> config.listener.onLoggingImpression(this));
    }
}
