/*
 * Holds app entry until the user answers a GDPR consent dialog from the gdprdialog library, then
 * passes the answer to MoPub and runs a callback. onCreate builds the setup and asks the library
 * whether consent must be requested. The library answers through onConsentNeedsToBeRequested,
 * which shows the dialog with the stored gdprSetup, and through onConsentInfoUpdate once a state
 * is known. There consent is checked through GDPRHelp. If it is still unknown, the user may retry,
 * which resets consent and starts over, or exit; otherwise the callback given to setCallback runs
 * one second later.
 */
package com.evranix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivity extends AppCompatActivity implements GDPR.IGDPRCallback {

    public static String TAG = "GDPRAppCompatActivity";
    /**
     * Work to run once consent is settled. It must be set before consent resolves, because
     * proceedToNext calls it directly.
     */
    Callable cb = null;

    /**
     * Kept as a field because onConsentNeedsToBeRequested shows the dialog with this same setup;
     * each retry replaces it with a newly built one.
     */
    GDPRSetup gdprSetup;
    private void setupGDPR() {
        Log.d(TAG, "setupGDPR");

        gdprSetup = new GDPRSetup(
                GDPRDefinitions.ADMOB,
                GDPRDefinitions.FAN,
                GDPRDefinitions.MOPUB,
                GDPRDefinitions.FLURRY_ANALYTICS,
                GDPRDefinitions.FIREBASE_ANALYTICS,
                GDPRDefinitions.FIREBASE_CRASH,
                GDPRDefinitions.FIREBASE_CLOUD_MESSAGING)
                .withPrivacyPolicy(getResources().getString(R.string.privacy_policy_url))
                .withAllowNoConsent(false)
                .withBottomSheet(true)
                .withForceSelection(true)
                .withCustomDialogTheme(R.style.DialogThemeGDPR)
                .withShortQuestion(true)
                .withLoadAdMobNetworks("pub-0000000000000000")
                .withNoToolbarTheme(false);

        // Location checking is added to the setup only when AdHelpMain.DEBUG is false, so debug
        // runs build the setup without it.
        if(!AdHelpMain.DEBUG) {
            gdprSetup.withCheckRequestLocation(GDPRLocationCheck.DEFAULT_WITH_FALLBACKS);
        }

        GDPR.getInstance().checkIfNeedsToBeShown(this, gdprSetup);
    }


    // The IGDPRCallback implemented
    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState) {
        Log.d(TAG, "onConsentInfoUpdate, isNewState = "+ isNewState);
        Log.d(TAG, "onConsentInfoUpdate, consentState = "+ consentState.getConsent().name());
        // The choice is handed to MoPub, whose status GDPRHelp reads.
        PersonalInfoManager consentManager = MoPub.getPersonalInformationManager();
        if (consentManager != null && consentState.getConsent() == GDPRConsent.PERSONAL_CONSENT) consentManager.grantConsent();
        else if (consentManager != null) consentManager.revokeConsent();

        // Consent counts as valid when the MoPub status is anything but unknown. An unknown status
        // leaves the user only two choices: retry or exit.
        if(!GDPRHelp.hasGivenValidConsent()) {
            Log.d(TAG, "valid consent not given - building dialog");

            new AlertDialog.Builder(this)
                    .setTitle("GDPR Consent Needed")
                    .setMessage("GDPR Consent is needed for this app to function properly. Retry?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Stored consent is cleared first, so the new check starts from no
                            // recorded choice instead of reusing the old state.
                            GDPR.getInstance().resetConsent();
                            setupGDPR();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Exit closes this activity without ever running the callback.
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else {
            proceedToNext("Valid Consent Given");
        }
    }

    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData data) {
        Log.d(TAG, "onConsentNeedsToBeRequested, loc = "+ data.getLocation().name());
        GDPR.getInstance().showDialog(this, gdprSetup, data.getLocation());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGDPR();
    }

    void proceedToNext(String reason) {
        Log.d(TAG, "proceedToNext, reason = "+ reason);
        // new Handler() binds to the calling thread's looper, so the callback runs on that thread
        // after a 1000 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the callback, including the one thrown when no callback
                    // was set, is printed rather than rethrown.
                    cb.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    public void setCallback(Callable cb) {
        this.cb = cb;
    }

}
