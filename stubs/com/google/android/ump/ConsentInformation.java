// Stand-in for the User Messaging Platform (not served; see UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

/**
 * Consent state comes from the device's time zone or the debug geography plus a stored flag, not
 * from Google's server as in the real User Messaging Platform.
 */
public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    private final SharedPreferences prefs;
    private int status = ConsentStatus.UNKNOWN;
    private boolean formAvailable;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        if (!UserMessagingPlatform.online(activity)) {
            failure.onConsentInfoUpdateFailure(new FormError("No internet connection"));
            return;
        }
        formAvailable = params.geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
                || TimeZone.getDefault().getID().startsWith("Europe/");
        status = prefs.getBoolean("obtained", false) ? ConsentStatus.OBTAINED
                : formAvailable ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
        success.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public int getConsentStatus() {
        return status;
    }

    void obtained() {
        prefs.edit().putBoolean("obtained", true).apply();
        status = ConsentStatus.OBTAINED;
    }
}
