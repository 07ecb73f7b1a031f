package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.standin.ads.PlainAd;

import java.util.List;

/** Stand-in for Audience Network (not served):  a native ad's plain texts; an impression is logged once its views are registered. */
public abstract class NativeAdBase extends LoadableAd {

    NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Fixed here, unlike Audience Network, whose loaded ads give their own advertiser name, as
     * with the call to action.
     */
    public String getAdvertiserName() {
        return "Audience Network";
    }

    public String getAdSocialContext() {
        return getPlacementId();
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
