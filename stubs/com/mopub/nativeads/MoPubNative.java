package com.mopub.nativeads;

import android.content.Context;

import com.standin.ads.PlainAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the MoPub SDK (not served):  requests a native ad for an ad unit (32 hex digits). The plain ad
 * served is MoPub's own, drawn by the first renderer registered. */
public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Extras go to mediation adapters, of which the stand-in has none.
     */
    public void setLocalExtras(Map<String, Object> localExtras) {
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        PlainAd.load(renderers.isEmpty() ? null : adUnitId, "[0-9a-f]{32}",
                () -> listener.onNativeLoad(new NativeAd(adUnitId, renderers.get(0))),
                () -> listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL));
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
