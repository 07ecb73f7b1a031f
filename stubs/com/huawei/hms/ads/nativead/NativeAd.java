/*
 * The assets are fixed strings and the slot id, not a served ad's content as in the real SDK.
 */
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;

/** Stand-in for HUAWEI Ads (not served): a loaded native ad's plain assets. */
public class NativeAd {
    final AdListener listener;
    private final String adId;

    NativeAd(String adId, AdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public String getTitle() {
        return "HUAWEI Ads";
    }

    public MediaContent getMediaContent() {
        return new MediaContent("Ad " + adId);
    }

    public String getAdSource() {
        return "HUAWEI";
    }

    public String getCallToAction() {
        return "Open";
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
