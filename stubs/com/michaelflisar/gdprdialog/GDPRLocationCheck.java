// Small working replacement for the gdprdialog library (not served): see GDPR.
package com.michaelflisar.gdprdialog;

/** How the user's location is found; here always from the device's time zone. */
public enum GDPRLocationCheck {
    DEFAULT_WITH_FALLBACKS
}
