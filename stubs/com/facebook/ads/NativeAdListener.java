package com.facebook.ads;

/** Stand-in for Audience Network (not served):  native ad events. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
