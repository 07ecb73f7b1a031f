// Stand-in for Google's User Messaging Platform (not served; a consent service): plain. Consent is
// required in the EEA (a European time zone, or the EEA debug geography, which applies to every
// device here) until the form has been answered; without a network, requests and form loads fail.
package com.google.android.ump;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    /** The state lives in the app's preferences, so each call may give a new view of it. */
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
        if (!online(context)) {
            failure.onConsentFormLoadFailure(new FormError("No internet connection"));
        } else {
            success.onConsentFormLoadSuccess(new ConsentForm(getConsentInformation(context)));
        }
    }

    static boolean online(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
