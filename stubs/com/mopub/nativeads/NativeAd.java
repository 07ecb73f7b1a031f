package com.mopub.nativeads;

import android.view.View;

/** Stand-in for the MoPub SDK (not served):  a loaded native ad and the renderer that draws it. */
public class NativeAd {
    final MoPubAdRenderer renderer;
    private final String adUnitId;
    private MoPubNativeEventListener eventListener;
    private boolean destroyed;

    NativeAd(String adUnitId, MoPubAdRenderer renderer) {
        this.adUnitId = adUnitId;
        this.renderer = renderer;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Runs as soon as the view is made, whereas the SDK counts an impression only once the ad is
     * seen on screen.
     */
    void impression(View view) {
        view.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClick(v);
        });
        if (eventListener != null) eventListener.onImpression(view);
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
