package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.standin.ads.PlainAd;

/** Stand-in for HUAWEI Ads (not served):  a banner view; the plain banner shows once loaded. */
public class BannerView extends FrameLayout {
    private String adId;
    private AdListener listener = new AdListener();
    private boolean loading;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    /**
     * Seconds between refreshes; the plain banner never changes, so there is nothing to refresh.
     */
    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdParam param) {
        loading = true;
        param.request(adId, () -> listener, known -> {
            loading = false;
            removeAllViews();
            if (known) addView(PlainAd.text(getContext(), "HUAWEI banner"));
        });
    }
}
