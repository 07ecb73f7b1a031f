package com.billing.pro;

/**
 * Holds the Pro screens' theme choice, shared by them: true for the dark theme.
 */
public class ProActivity {
    public static boolean isDark = false;
}
