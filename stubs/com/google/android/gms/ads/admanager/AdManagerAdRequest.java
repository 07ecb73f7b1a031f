package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for Google Mobile Ads (not served):  an Ad Manager request. */
public class AdManagerAdRequest extends AdRequest {

    public static class Builder {
        private final AdManagerAdRequest request = new AdManagerAdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            request.networkExtras.put(adapter, extras);
            return this;
        }

        public AdManagerAdRequest build() {
            // Each call here returns the same request, so extras added later still reach it; the
            // SDK's build makes a new one.
            return request;
        }
    }
}
