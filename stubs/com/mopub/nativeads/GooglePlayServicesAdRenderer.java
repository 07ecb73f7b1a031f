package com.mopub.nativeads;

/** Stand-in for the MoPub SDK (not served):  the renderer of mediated Google native ads. */
public class GooglePlayServicesAdRenderer extends MoPubAdRenderer {
    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder binder) {
        super(binder);
    }
}
