package com.mopub.nativeads;

/** Stand-in for the MoPub SDK (not served):  the renderer of MoPub's own native ads. */
public class MoPubStaticNativeAdRenderer extends MoPubAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        super(binder);
    }
}
