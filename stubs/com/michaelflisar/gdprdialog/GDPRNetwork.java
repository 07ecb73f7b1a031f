// Small working replacement for the gdprdialog library (not served): see GDPR.
package com.michaelflisar.gdprdialog;

/** A network that the consent covers, named in the dialog. */
public class GDPRNetwork {
    final String name;

    GDPRNetwork(String name) {
        this.name = name;
    }
}
