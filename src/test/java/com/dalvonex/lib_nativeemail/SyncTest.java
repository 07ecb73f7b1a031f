/*
 * Exercises the background mail check that RestartBroadcastReceiver runs and the repeating alarm
 * behind it. setUp stores a default Gmail account and a non-default Hotmail account, both able to
 * get tokens, and delivers one mail to each. inForeground sets the app's process importance, since
 * the receiver only notifies from the background; notifications() gathers the posted texts sorted,
 * so account order does not matter. A second run with nothing new is expected to post nothing.
 */
package com.dalvonex.lib_nativeemail;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule
    public MailServer server = new MailServer();

    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server.setUp();
        MailServer.googleAccount("ann@gmail.com");
        MailServer.store("ann@gmail.com", null, "Gmail", true);
        MailServer.store("bob@hotmail.com", MailServer.microsoftAccount("bob@hotmail.com"), "Hotmail", false);
        server.deliver("ann@gmail.com", "carl@example.com", "Lunch");
        server.deliver("bob@hotmail.com", "dora@example.com", "Report");
    }

    private void inForeground(boolean foreground) {
        // One process entry named after the package; IMPORTANCE_CACHED stands for the app being in
        // the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Replaces the whole process list the shadow ActivityManager reports.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private List<String> notifications() {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Despite the list's name it holds each notification's EXTRA_TEXT, formatted as
            // account, colon, sender, dash, subject.
            titles.add(n.extras.getString(Notification.EXTRA_TEXT));
        }
        // Sorted so the comparison does not depend on which account was synced first.
        Collections.sort(titles);
        return titles;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void backgroundDeliverySyncsEachAccountTypeAndReArms() {
        inForeground(false);
        // Calling onReceive directly runs one sync without going through the broadcast system.
        new RestartBroadcastReceiver().onReceive(app, new Intent());
        MailServer.idle();

        // One notification per account, so both the Gmail and the Hotmail path ran even though
        // only ann is default.
        assertEquals(List.of("ann@gmail.com: carl@example.com - Lunch", "bob@hotmail.com: dora@example.com - Report"), notifications());
        // The receiver re-arms its alarm after syncing.
        assertNotNull(alarms().peekNextScheduledAlarm());
        // Eleven seconds later the most recent wake lock must have been released.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // the next delivery finds no new mail
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        new RestartBroadcastReceiver().onReceive(app, new Intent());
        MailServer.idle();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void reStartTrackersBroadcastReachesTheReceiverWhichInTheForegroundOnlyReArms() {
        inForeground(true);
        // reStartTracker sends a broadcast instead of calling onReceive, so this also checks that
        // the broadcast reaches the receiver.
        RestartBroadcastReceiver.reStartTracker(app);
        MailServer.idle();

        // In the foreground nothing is posted, yet the alarm is still re-armed towards the
        // receiver.
        assertTrue(notifications().isEmpty());
        assertEquals(RestartBroadcastReceiver.class.getName(),
                shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void scheduleJobRepeatsTheDeliveryEveryMinute() {
        // scheduleJob sets up a repeating alarm aimed at the receiver.
        MailBoxApplication.scheduleJob(app);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // 60 * 1000 ms is one minute between deliveries.
        assertEquals(60 * 1000, alarm.interval);
        assertEquals(RestartBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
