// Small working replacement for the gdprdialog library (not served): see GDPR.
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN, NO_CONSENT, NON_PERSONAL_CONSENT_ONLY, PERSONAL_CONSENT
}
