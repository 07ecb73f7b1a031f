/*
 * Caches the app Resources for static access when the process starts, sets up the DBFlow database
 * for AppDatabase, and initialises the analytics, consent and ad helpers in that order. After that
 * it hands the app name, icon and primary colour to the ad helper as branding. A static helper
 * arms a repeating wake-up alarm that delivers broadcasts to RestartBroadcastReceiver. The static
 * state set here is only valid once onCreate has run.
 */
package com.dalvonex.lib_nativeemail;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.CommonsMultiDexApplication;
import com.ads.control.AdHelpMain;
import com.evranix.GDPRHelp;
import com.talmetec.AnalyticsHelp;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.models.AppDatabase;

import java.util.Arrays;
import java.util.Calendar;

public class MailBoxApplication extends CommonsMultiDexApplication {

    public static String TAG = MailBoxApplication.class.getSimpleName();

    private static final long REFRESH_INTERVAL = 50 * 1000;
    private static final int JOB_ID = 1002;
    /**
     * Set in onCreate, so getAppResources returns null if it is called before the Application has
     * been created.
     */
    private static Resources mResources;

    private static JobScheduler jobScheduler;

    public static Resources getAppResources() {
        return mResources;
    }

    public static void scheduleJob(Context context) {
        // Uses request code 0 and no flags, so a later call with the same receiver intent gets the
        // matching PendingIntent, and setRepeating replaces the earlier alarm instead of adding a
        // second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, RestartBroadcastReceiver.class), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first delivery is 60 seconds from now and then every 60 seconds after that;
        // RTC_WAKEUP wakes the device for each one.
        calendar.add(Calendar.SECOND, 60);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 60 * 1000, pi);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mResources = getResources();

        // Must run before any DBFlow query, such as the account selects that
        // RestartBroadcastReceiver runs on each alarm.
        FlowManager.init(new FlowConfig.Builder(this)
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                        .build())
                .build());

        AnalyticsHelp.getInstance().init(getApplicationContext(), WelComeActivity.class, AdHelpMain.DEBUG);
        GDPRHelp.getInstance().init(getApplicationContext(), AdHelpMain.DEBUG);
        // A default ad order is filled in only when none has been set yet, so a value assigned
        // earlier is kept.
        if (AdHelpMain.ordering == null) {
            AdHelpMain.ordering = Arrays.asList("FAN", "MOPUB", "ADMANAGER");
        }
        AdHelpMain.getInstance().init(getApplicationContext(), AdHelpMain.DEBUG,TAG);
        AdHelpMain.getInstance().setBrandingInfo(getResources().getString(R.string.app_name), getResources().getDrawable(R.drawable.icon), getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
