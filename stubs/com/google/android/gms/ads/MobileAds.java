package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads (not served): SDK start-up, which has nothing to set up here. */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
