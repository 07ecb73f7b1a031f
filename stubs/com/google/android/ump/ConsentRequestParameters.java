// Stand-in for the User Messaging Platform (not served; see UserMessagingPlatform).
package com.google.android.ump;

public class ConsentRequestParameters {
    int geography;

    public static class Builder {
        private final ConsentRequestParameters params = new ConsentRequestParameters();

        /**
         * Ignored here; the real User Messaging Platform sends this tag with the request.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            params.geography = settings.geography;
            return this;
        }

        public ConsentRequestParameters build() {
            return params;
        }
    }
}
