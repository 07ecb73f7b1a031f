package com.mopub.common.logging;

import android.util.Log;

/** Stand-in for the MoPub SDK (not served):  the SDK's log, silent at level NONE. */
public class MoPubLog {
    private static LogLevel level = LogLevel.NONE;

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void i(String message) {
        if (level == LogLevel.DEBUG) Log.i("MoPub", message);
    }

    public enum LogLevel { DEBUG, NONE }
}
