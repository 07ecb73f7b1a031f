/*
 * Start-up activity that optionally initialises billing, then runs Google's User Messaging
 * Platform consent flow before handing control to a callback. onCreate requires the callback,
 * starts billing when BillingHelp allows it, and requests a consent info update. On success, a
 * form is loaded if one is available, and it is shown only when the consent status is REQUIRED.
 * Every outcome of this chain, including each failure and the form's dismissal, ends in
 * proceedToNext, which runs the callback one second later. consentInformation is shared by these
 * listeners and is assigned before the request whose answers they read.
 */
package com.evranix;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.talmetec.AnalyticsHelp;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivityGoogleWithBilling extends BillingEnabledActivity {

    public static String TAG = "GDPRAppCompatActivityGoogleWithBilling";
    public static String EVENT_CALLBACK_NOTFOUND = "gdpr_callback_notfound";

    Callable cb = null;

    PersonalInfoManager mPersonalInfoManager;
    private boolean mShowingConsentDialog = false;

    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * Builds request parameters that mark the user as not under the age of consent and attach
     * debug settings, then asks UMP for fresh consent information.
     */
    private void setupGDPR(final int try_num) {
        Log.d(TAG, "setupGDPR");

        // Indexes 0, 1 and 2 are read, so AdHelpMain.testDeviceIds must hold at least three
        // entries, or get throws IndexOutOfBoundsException.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(AdHelpMain.testDeviceIds.get(0))
                .addTestDeviceHashedId(AdHelpMain.testDeviceIds.get(1))
                .addTestDeviceHashedId(AdHelpMain.testDeviceIds.get(2))
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        // Stored in a field because the success listener and loadForm read the consent status from
        // it after this method has returned.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The user's consent information has been updated.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            proceedToNext("consent form not available");
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        Log.d(TAG, "formError");
                        // A failed update still lets the app continue; the error message only ends
                        // up in the logged reason.
                        proceedToNext("onConsentInfoUpdateFailure, formError = "+formError.getMessage());
                    }
                });

    }

    /**
     * Loads the form and keeps it in the consentForm field. Statuses other than REQUIRED, such as
     * OBTAINED or NOT_REQUIRED, continue without showing it.
     */
    public void loadForm() {
        Log.d(TAG, "loadForm");
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        GDPRAppCompatActivityGoogleWithBilling.this.consentForm = consentForm;
                        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    GDPRAppCompatActivityGoogleWithBilling.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // proceed with app
                                           proceedToNext("dismissed by user");
                                        }
                                    });
                        } else {
                            // proceed with app
                            Log.d(TAG, "loadForm");
                            proceedToNext("Consent not required");
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Load failure also continues, so a form that cannot load does not hold up
                        // start-up.
                        proceedToNext("OnConsentFormLoadFailure");
                    }
                }
        );
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // setCallback must be called before this onCreate runs, for example by a subclass before
        // it calls super.onCreate, because every consent outcome needs the callback.
        if (cb == null) {
            throw new RuntimeException("callback needs to be set before calling onCreate");
        }

        // Billing setup runs before the consent request, and only when BillingHelp reports billing
        // enabled for this app.
        if (BillingHelp.isBillingEnabledForApp(getApplicationContext())) {
            setupBilling();
        }

        setupGDPR(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is set, returning to the activity reads the stored consent through
        // GDPRHelp and continues either way. Clearing the flag first stops later resumes from
        // running the callback again.
        if (mShowingConsentDialog) {
            mShowingConsentDialog = false;

            if (GDPRHelp.hasGivenValidConsent()) {
                proceedToNext("valid consent");
            } else {
                proceedToNext("invalid consent");
            }
        }
    }

    void proceedToNext(String reason){
        Log.d(TAG, "proceedToNext, reason = "+ reason);
        // Without a callback nothing can continue, so the miss is reported as the
        // gdpr_callback_notfound analytics event and no delayed call is posted.
        if(cb==null) {
            Log.e(TAG, "callback is null");
            AnalyticsHelp.getInstance().logEvent(EVENT_CALLBACK_NOTFOUND, null);
           return;
        } else {
            Log.d(TAG, "callback is not null");
        }
        // new Handler() binds to the calling thread's looper, so after the one-second delay the
        // callback runs there; its exceptions are logged by message only.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    cb.call();
                } catch (Exception e) {
                    Log.e(TAG, "msg = "+ e.getMessage());
                }
            }
        }, 1000);
    }

    public void setCallback(Callable cb) {
        this.cb = cb;
    }


    /**
     * Delegates to the shared BillingHelp instance, passing this activity.
     */
    void setupBilling() {
        BillingHelp.getInstance().init(this);
    }

}
