package com.facebook.ads;

/** Stand-in for Audience Network (not served):  an ad's load and display events. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
