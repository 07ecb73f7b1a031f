/*
 * Start-up activity that optionally initialises billing, then runs MoPub's GDPR consent dialog
 * before handing control to a callback. setupGDPR asks MoPub's PersonalInfoManager whether a
 * dialog is needed, retries while the SDK is not yet initialised, then loads and shows the dialog.
 * The dialog's result is read back in onResume through GDPRHelp, keyed on mShowingConsentDialog.
 * If no dialog is needed, the SDK stays uninitialised or the dialog fails to load, the app
 * continues through proceedToNext, which runs the callback after one second.
 */
package com.evranix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.talmetec.AnalyticsHelp;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.mopub.common.MoPub;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivityWithBilling extends BillingEnabledActivity {

    public static String TAG = "GDPRAppCompatActivityWithBilling";
    public static String EVENT_CALLBACK_NOTFOUND = "gdpr_callback_notfound";

    Callable cb = null;

    PersonalInfoManager mPersonalInfoManager;
    /**
     * True from the moment the dialog is shown until the next onResume. It blocks a second load
     * and marks the resume that must read the result.
     */
    private boolean mShowingConsentDialog = false;
    private ConsentStatusChangeListener mConsentStatusChangeListener;

    private void setupGDPR(final int try_num) {
        Log.d(TAG, "setupGDPR");
        mPersonalInfoManager = MoPub.getPersonalInformationManager();

        // In debug builds GDPR is forced to apply, so the dialog path can be exercised anywhere.
        if(AdHelpMain.DEBUG){
            if (mPersonalInfoManager != null) {
                mPersonalInfoManager.forceGdprApplies();
            }
        }

        Log.d(TAG, "check if consent dialog is required");

        // A null manager, or one reporting that no dialog is needed, continues at once.
        if (mPersonalInfoManager != null && mPersonalInfoManager.shouldShowConsentDialog()) {
            Log.d(TAG, "should Show ConsentDialog");

            // check if MoPub was not initialized
            if (!MoPub.isSdkInitialized()) {
                Log.w(TAG, "sdk not initialized");
                // Tries 1 to 3 each schedule another attempt two seconds later, so try 4 is the
                // last. If the SDK is still not ready then, the app continues without a dialog
                // after about six seconds of retries.
                if(try_num<=3){
                    Log.d(TAG, "let's try GDPR again after 2 seconds");
                    // Posted on the main looper, so the retry runs on the UI thread whichever
                    // thread made this call.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupGDPR(try_num+1);
                        }
                    }, 2000);
                } else {
                    proceedToNext("SDK was not initialized - so proceeding");
                }
                return;
            } else {
                Log.d(TAG, "sdk initialized");
            }

            // Skips loading again while a dialog is already showing.
            if (!mShowingConsentDialog) {
                mPersonalInfoManager.loadConsentDialog(new ConsentDialogListener() {
                    @Override
                    public void onConsentDialogLoaded() {
                        Log.d(TAG, "onConsentDialogLoaded");
                        if (mPersonalInfoManager != null && mPersonalInfoManager.isConsentDialogReady()) {
                            // The outcome is read back in onResume, not through this listener.
                            // The listener is kept so onDestroy can unsubscribe it.
                            mConsentStatusChangeListener = new ConsentStatusChangeListener() {
                                @Override
                                public void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation) {
                                }
                            };
                            mPersonalInfoManager.subscribeConsentStatusChangeListener(mConsentStatusChangeListener);
                            // Set before showing, so the onResume that follows the dialog knows to
                            // read the consent result.
                            mShowingConsentDialog = true;
                            mPersonalInfoManager.showConsentDialog();
                        }
                    }

                    @Override
                    public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
                        Log.d(TAG, "onConsentDialogLoadFailed, code " + moPubErrorCode.toString());
                        MoPubLog.i("Consent dialog failed to load.");

                        // A dialog that cannot load does not hold up start-up.
                        proceedToNext("consent dialog load failed");
                    }
                });
            } else {
                Log.e(TAG, "consent dialog already showing");
            }

        } else {
            Log.d(TAG, "has valid consent? ="+GDPRHelp.hasGivenValidConsent());
            proceedToNext("no consent dialog required");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // setCallback must be called before this onCreate runs, for example by a subclass before
        // it calls super.onCreate.
        if (cb == null) {
            throw new RuntimeException("callback needs to be set before calling onCreate");
        }

        if (BillingHelp.isBillingEnabledForApp(getApplicationContext())) {
            setupBilling();
        }

        setupGDPR(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShowingConsentDialog) {
            // Cleared first so that later resumes do not run the callback again. The app continues
            // whatever the consent is; the reason only records which case applied.
            mShowingConsentDialog = false;

            if (GDPRHelp.hasGivenValidConsent()) {
                proceedToNext("valid consent");
            } else {
                proceedToNext("invalid consent");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the listener registered when the dialog was shown. As an anonymous inner
        // class it references this activity, which MoPub would otherwise keep holding.
        if (mPersonalInfoManager != null && mConsentStatusChangeListener != null) {
            mPersonalInfoManager.unsubscribeConsentStatusChangeListener(mConsentStatusChangeListener);
        }
        super.onDestroy();
    }

    void proceedToNext(String reason){
        Log.d(TAG, "proceedToNext, reason = "+ reason);
        // Without a callback, the miss is reported as the gdpr_callback_notfound analytics event
        // and nothing is posted.
        if(cb==null) {
            Log.e(TAG, "callback is null");
            AnalyticsHelp.getInstance().logEvent(EVENT_CALLBACK_NOTFOUND, null);
            return;
        } else {
            Log.d(TAG, "callback is not null");
        }
        // The Handler uses the calling thread's looper. The callback runs there after 1000 ms, and
        // its exceptions are logged by message only.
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
