package com.mopub.common;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;
import com.standin.ads.PlainAd;

/** Stand-in for the MoPub SDK (not served):  SDK start-up and its consent manager, which exists once
 * initializeSdk has been called; the start-up finishes later on the main thread. */
public class MoPub {
    private static boolean initialized;
    private static PersonalInfoManager personalInfoManager;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        MoPubLog.setLogLevel(configuration.logLevel);
        if (personalInfoManager == null) {
            personalInfoManager = new PersonalInfoManager(context.getApplicationContext());
        }
        PlainAd.later(() -> {
            initialized = true;
            listener.onInitializationFinished();
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    /**
     * The stand-in keeps no per-activity state, so a resume changes nothing.
     */
    public static void onResume(Activity activity) {
    }
}
