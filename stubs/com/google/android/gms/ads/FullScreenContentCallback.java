package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served):  full-screen ad events. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
