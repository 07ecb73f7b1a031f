package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.Map;

/** Stand-in for the MoPub SDK (not served):  the start-up settings. Only the log level matters here: the stand-in
 * mediates no networks and shares no data. */
public class SdkConfiguration {
    final MoPubLog.LogLevel logLevel;

    SdkConfiguration(MoPubLog.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public static class Builder {
        private MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.NONE;

        public Builder(String adUnitId) {
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfiguration, Map<String, String> configuration) {
            return this;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(logLevel);
        }
    }
}
