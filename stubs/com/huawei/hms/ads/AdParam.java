package com.huawei.hms.ads;

import com.standin.ads.PlainAd;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** Stand-in for HUAWEI Ads (not served): request parameters; request() answers as the ad server would. */
public class AdParam {
    /** No ad to return. */
    public static final int ERROR_CODE_NO_AD = 3;

    /**
     * Ad slot ids are lower-case letters and digits. Later on the main thread, the ad takes the
     * result first, then its listener of that moment hears of it.
     */
    public void request(String adId, Supplier<AdListener> listener, Consumer<Boolean> result) {
        boolean known = PlainAd.known(adId, "[a-z0-9]+");
        PlainAd.later(() -> {
            result.accept(known);
            if (known) listener.get().onAdLoaded();
            else listener.get().onAdFailed(ERROR_CODE_NO_AD);
        });
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
