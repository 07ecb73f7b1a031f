package com.huawei.hms.ads.splash;

/** Stand-in for HUAWEI Ads (not served):  splash display events. */
public abstract class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
