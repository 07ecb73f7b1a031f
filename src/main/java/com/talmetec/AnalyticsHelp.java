/*
 * Singleton that sends named events with string parameters to Firebase Analytics and the Facebook
 * app events logger. It also starts an ANR watchdog that reports app freezes to Crashlytics and to
 * an optional listener. init must run first, since it stores the context and creates the loggers.
 * logError and logException build a parameter map and route it through logEvent, where any failure
 * is caught and only written to logcat.
 */
package com.talmetec;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ads.control.R;
import com.facebook.appevents.AppEventsLogger;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelp {
    private static AnalyticsHelp instance = null;
    /**
     * Event names are passed as the event argument to logEvent.
     */
    public static String EVENT_APPOPEN_CLOSED = "appopen_closed";

    public static String EVENT_PRO_BUTTON_PRESSED = "pro_button_pressed";
    public static String EVENT_INTER_SHOWN = "inter_shown";
    public static String EVENT_INTER_CLOSED = "inter_closed";
    public static String EVENT_AD_MODULE_INIT_START = "ad_module_init_start";
    public static String EVENT_LOW_MEMORY = "low_memory";
    public static String EVENT_CRASH = "crash";
    public static String EVENT_EXCEPTION = "exception";
    public static String EVENT_ERROR = "error";
    public static String EVENT_INSTALLER_IDENTIFIED = "installer_identified";

    /**
     * These parameter keys are used in the maps built by logError and logException.
     */
    public static String KEY_MESSAGE = "msg";
    public static String KEY_UID = "unique_identifier";

    public static String TAG = AnalyticsHelp.class.getCanonicalName();

    public static String TAP_REMOVE_ADS = "tap_remove_ads";
    public static String TOOLS = "tools";
    public static String EVENT_SUB_USER_CANCELLED_FLOW = "user_cancelled_subscription_flow";

    boolean DEBUG;
    public Context context;
    
    AppEventsLogger fbLogger;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * May stay null; the ANR callback checks it before calling.
     */
    public ANRListeners anrListeners =  null;
    private AnalyticsHelp() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AnalyticsHelp  getInstance(){
        if(instance == null){
            instance = new AnalyticsHelp();
        }
        return instance;
    }

    public void endEvent(String event) {
    }

    /**
     * Must be called before any logging, because logEvent and setupAnalytics read context and the
     * loggers set here.
     */
    public void init(Context c, Class cl, boolean debug) {
        context = c;
        DEBUG = debug;
        setupAnalytics(cl);
    }

    public void logError(String UID, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_MESSAGE, msg);
        params.put(KEY_UID, UID);
        logEvent(AnalyticsHelp.EVENT_ERROR, params);
    }

    //Log an event.
    public void logEvent(String event, Map<String, String> keyvalues) {
        try {
            Log.d(TAG, "logEvent, event = " + event);
            Bundle params = new Bundle();
            // A null map is allowed; the event is then sent with an empty Bundle.
            if(keyvalues != null){
                for (Map.Entry<String, String> entry : keyvalues.entrySet()) {
                    params.putString(entry.getKey(), entry.getValue());
                }
            }

            context.getResources().getBoolean(R.bool.flurry_enabled);
            // If init never ran, mFirebaseAnalytics is null and this throws; the catch below then
            // drops the event for both loggers.
            mFirebaseAnalytics.logEvent(event, params);
            fbLogger.logEvent(event,params);

        } catch (Exception e) {
            // Any failure is swallowed. If Firebase throws, the Facebook logger is not called for
            // that event.
            Log.e(TAG, "error logging the event to analytics - error = " + e.getMessage());
        }
    }


    //Log a caught exception, keeping at most the first 14 characters of its message

    public void logException(String UID, Exception e) {
        Map<String, String> params = new HashMap<>();
        params.put(AnalyticsHelp.KEY_UID, UID);
        String message = e.getMessage();
        // For example, "Connection timed out" (20 chars) becomes "Connection tim". A null message
        // stays null and is stored as a null value.
        if (message != null && message.length() > 14) {
            message = message.substring(0, 14);
        }
        params.put(AnalyticsHelp.KEY_MESSAGE, message);
        logEvent(AnalyticsHelp.EVENT_EXCEPTION, params);
    }

    public void setANRListenerForApp(ANRListeners l){
        anrListeners = l;
    }
    void setupAnalytics(Class cl) {

         try {
             mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

             fbLogger = AppEventsLogger.newLogger(context);
                // 4000 is the timeout in milliseconds after which ANRWatchDog treats the main
                // thread as not responding.
                ANRWatchDog watchDog = new ANRWatchDog(4000);
                watchDog.setANRListener(new ANRWatchDog.ANRListener() {
                    @Override
                    public void onAppNotResponding(ANRError error) {
                        try {
                            // The ANRError message and cause are wrapped in a RuntimeException for
                            // Crashlytics. Exceptions here are swallowed, so the watchdog callback
                            // never propagates them.
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("ANR, error = " + error.getMessage(), error.getCause()));
                            if(anrListeners != null )
                                anrListeners.onANRReceived();

                        } catch (Exception e) {

                        }
                    }

                });
                watchDog.start();
        } catch (Exception e) {
            // A setup failure is only logged at debug level and may leave the loggers null, so
            // later logEvent calls fail inside their own catch.
            Log.d(TAG, "error setting up analytics, e = " + e.getMessage());
        }
    }


}
