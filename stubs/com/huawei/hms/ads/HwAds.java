package com.huawei.hms.ads;

import android.content.Context;

/** Stand-in for HUAWEI Ads (not served):  SDK start-up, which has nothing to set up here. */
public class HwAds {
    public static void init(Context context) {
    }
}
