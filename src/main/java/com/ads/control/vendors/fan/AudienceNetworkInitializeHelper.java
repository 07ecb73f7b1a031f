/*
 * Starts the Audience Network SDK only when it reports itself uninitialized, so repeated calls do
 * nothing more. debug appears only in the log line.
 */
package com.ads.control.vendors.fan;

import android.content.Context;

import com.ads.control.AdHelpMain;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Audience Network SDK once per process.
 */
public class AudienceNetworkInitializeHelper {

    public static void initialize(Context context, boolean debug) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AdHelpMain.Log(FANAdHelp.TAG, "initializing Audience Network, debug = " + debug);
            AudienceNetworkAds.initialize(context);
        }
    }
}
