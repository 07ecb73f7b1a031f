package com.mopub.mobileads;

import android.app.Activity;

import com.standin.ads.PlainAd;

/** Stand-in for the MoPub SDK (not served):  a full-screen ad, shown once per load. Ad unit ids are 32 hex digits. */
public class MoPubInterstitial {
    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready, destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlainAd.load(adUnitId, "[0-9a-f]{32}", () -> {
            if (destroyed) return;
            ready = true;
            listener.onInterstitialLoaded(this);
        }, () -> {
            if (!destroyed) listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    /** Releases the ad: it is no longer ready and reports no load result. */
    public void destroy() {
        destroyed = true;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) return false;
        ready = false;
        PlainAd.showFullScreen(activity, "MoPub", () -> listener.onInterstitialShown(this),
                () -> listener.onInterstitialDismissed(this));
        return true;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        /**
         * The stub never calls onInterstitialClicked, whereas the SDK reports clicks.
         */
        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
