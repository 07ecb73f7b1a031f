package com.huawei.hms.ads;

/** Stand-in for HUAWEI Ads (not served):  banner sizes; the height (dp) is kept. */
public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize(57);

    public final int height;

    BannerAdSize(int height) {
        this.height = height;
    }
}
