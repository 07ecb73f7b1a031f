package com.talmetec;

/**
 * Told by AnalyticsHelp when the watchdog sees the main thread blocked.
 */
public interface ANRListeners {
    void onANRReceived();
}
