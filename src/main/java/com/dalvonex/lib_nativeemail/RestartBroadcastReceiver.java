/*
 * Keeps email syncing going in the background through an exact alarm that re-arms itself. Each
 * delivery to onReceive takes a short wake lock and schedules the next delivery about 10 seconds
 * later. Only when the app is not in the foreground does it start one fetch task per stored Gmail
 * account and one per stored Hotmail account, read from the DBFlow HotmailAdr table filtered on
 * EmailType. The first alarm is armed from outside, for example by ControlActivity.onCreate, while
 * reStartTracker and the dynamic registration are other ways to trigger the same action.
 */
package com.dalvonex.lib_nativeemail;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.data.NotificationUtils;
import com.dalvonex.lib_nativeemail.data.SyncService;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;

import java.util.Calendar;
import java.util.List;

public class RestartBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG =
            RestartBroadcastReceiver.class.getSimpleName();
    boolean firstime = true;

    private static JobScheduler jobScheduler;

    /**
     * Triggers onReceive right away through a broadcast scoped to this package, instead of waiting
     * for the alarm.
     */
    public static void reStartTracker(Context context) {
        Log.i(TAG, "Restarting tracker");
        // A broadcast by action name, kept to this app so that the manifest's receiver with the same
        // action string receives it (Android 8+ holds implicit broadcasts from manifest receivers).
        Intent intent = new Intent("com.dalvonex.lib_nativeemail");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Arms a one-shot exact alarm; because onReceive calls this again, the chain continues for as
     * long as deliveries arrive. The Calendar adds 5 s and the call adds another 5 s, so a call at
     * time t sets the alarm for t + 10000 ms.
     */
    public static void registerAlarm(Context context) {
        Intent intent = new Intent(context, RestartBroadcastReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same request code and flags are used every time, so the PendingIntent matches and
        // the new alarm replaces any pending one instead of stacking.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 5);
        // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze; older versions
        // fall back to setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+5*1000, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+ 5*1000, pendingIntent);
        }
    }

    /**
     * Separate receiver instance owned by this object, created and re-registered by
     * registerRestarterReceiver.
     */
    private RestartBroadcastReceiver restartBroadcastReceiver;

    /**
     * Registers that instance for the action string one second later, unregistering it first if it
     * already existed. If registering on the given context throws, it retries on the application
     * context, and any further failure is ignored.
     */
    private void registerRestarterReceiver(final Context context) {
        if (restartBroadcastReceiver == null) {
            restartBroadcastReceiver = new RestartBroadcastReceiver();
        } else {
            try {
                context.unregisterReceiver(restartBroadcastReceiver);
            } catch (Exception ex) {
            }
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.dalvonex.lib_nativeemail");
                try {
                    context.registerReceiver(restartBroadcastReceiver, filter);
                } catch (Exception ex1) {
                    try {
                        context.getApplicationContext().registerReceiver(restartBroadcastReceiver, filter);
                    } catch (Exception e) {
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Service Stopped, but this is a never ending service.");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        // Held for the syncs that start below, until about the next delivery, then released.
        wl.acquire(10 * 1000L);
        // Re-arming comes first, so the next delivery is scheduled even if the queries or tasks
        // below throw.
        registerAlarm(context);
        /**
         * check app is running in background or not
         */
        NotificationUtils notificationUtils = new NotificationUtils(context);
        // In the foreground nothing syncs, but the alarm chain still goes on because it was
        // re-armed above.
        if (notificationUtils.isAppIsInBackground(context)) {
            Log.d(TAG, "App in background.");

            // An empty result means no Gmail accounts, so the loop does nothing; rows with a null
            // email are skipped.
            List<HotmailAdr> gmailAccounts = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.EmailType.eq("Gmail")).queryList();
            if (gmailAccounts.size() > 0) {
                for (int i = 0; i < gmailAccounts.size(); i++) {
                    String userId = gmailAccounts.get(i).getEmail();
                    if (userId != null) {
                        // The task is started and not awaited, so each alarm round starts another
                        // one for every account.
                        new SyncService.GetEmailsTask(true, userId, context).execute();
                    }
                }
            }

            List<HotmailAdr> hotmailAccounts = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.EmailType.eq("Hotmail")).queryList();
            if (hotmailAccounts.size() > 0) {
                for (int i = 0; i < hotmailAccounts.size(); i++) {
                    String userId = hotmailAccounts.get(i).getEmail();
                    // Hotmail fetches also take the stored UID, which is passed on as read; only
                    // the email is null-checked.
                    String uid = hotmailAccounts.get(i).getUID();
                    if (userId != null) {
                        new SyncService.GetHotEmailsTask(userId, uid, context).execute();
                    }
                }
            }
        } else {
            Log.d(TAG, "App in Foreground.");
        }
    }
}
