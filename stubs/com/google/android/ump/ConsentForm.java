// Stand-in for the User Messaging Platform (not served; see UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    /** Either answer records the consent as obtained and dismisses the form. */
    public void show(Activity activity, final OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("This app asks for your consent to use your data for ads.")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> dismissed(listener))
                .setNegativeButton("Do not consent", (d, w) -> dismissed(listener))
                .show();
    }

    private void dismissed(OnConsentFormDismissedListener listener) {
        information.obtained();
        listener.onConsentFormDismissed(null);
    }
}
