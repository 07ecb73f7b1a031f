package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.standin.ads.PlainAd;

/** Stand-in for Audience Network (not served):  a banner view; the plain banner shows once loaded. */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
    }

    public String getPlacementId() {
        return placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        config.load(this, () -> addView(PlainAd.text(getContext(), "Audience Network banner")));
    }

    /** Releases the banner: the plain ad it shows goes. */
    public void destroy() {
        removeAllViews();
    }
}
