package com.huawei.hms.ads;

/** Stand-in for HUAWEI Ads (not served):  banner sizes (dp). */
public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize(360, 57);

    public final int width, height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
