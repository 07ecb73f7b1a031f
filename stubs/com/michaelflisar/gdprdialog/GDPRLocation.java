// Small working replacement for the gdprdialog library (not served): see GDPR.
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    UNDEFINED, IN_EAA, NOT_IN_EAA
}
