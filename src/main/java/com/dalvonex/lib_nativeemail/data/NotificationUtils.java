/*
 * Posts new-mail notifications and checks whether the app has a screen in the foreground.
 * showNewMail creates the channel on Android 8 and later. It then posts a notification whose tap
 * opens the given inbox class with the account's address. The address's hash is used both as the
 * notification id and as the PendingIntent request code, so a newer notification for the same
 * account replaces the older one.
 */
package com.dalvonex.lib_nativeemail.data;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalvonex.lib_nativeemail.R;

import java.util.List;

public class NotificationUtils {

    public static final String CHANNEL_ID = "new_mail";

    /**
     * Context used for system services, strings and intents in showNewMail.
     */
    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /** True unless one of the app's processes runs a screen in the foreground. */
    public boolean isAppIsInBackground(Context context) {
        // Only processes of foreground importance whose package list contains this package count
        // as foreground. A null list from the system counts as background.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) return false;
                    }
                }
            }
        }
        return true;
    }

    /** Tells of an account's new mail; a tap opens that account's inbox. */
    public void showNewMail(String email, List<SyncService.Mail> mails, Class<?> inbox) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8 (O). Creating a channel that already
        // exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.new_mail_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(mContext, inbox).putExtra("Email", email).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A request code per account keeps each account's PendingIntent separate.
        // FLAG_UPDATE_CURRENT puts the new extras into an existing one.
        PendingIntent pending = PendingIntent.getActivity(mContext, email.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // mails must not be empty because get(0) is read. The first mail is the newest, since
        // fetch lists newest first. The title uses a plural resource with the mail count.
        manager.notify(email.hashCode(), new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(mContext.getResources().getQuantityString(R.plurals.new_mails, mails.size(), mails.size()))
                .setContentText(email + ": " + mails.get(0).from + " - " + mails.get(0).subject)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build());
    }
}
