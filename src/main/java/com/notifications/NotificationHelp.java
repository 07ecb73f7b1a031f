package com.notifications;

/**
 * Notification state read by AnalyticsHelp.init.
 */
public class NotificationHelp {
    public static boolean initialized = false;
}
