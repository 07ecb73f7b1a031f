// Small working replacement for the gdprdialog library (not served): see GDPR.
package com.michaelflisar.gdprdialog;

/** What the dialog asks and how; the presentation options this replacement doesn't vary are taken and ignored. */
public class GDPRSetup {
    final GDPRNetwork[] networks;
    String privacyPolicy;
    boolean allowNoConsent = true;
    boolean forceSelection;
    int theme;
    boolean checkLocation;

    public GDPRSetup(GDPRNetwork... networks) {
        this.networks = networks;
    }

    public GDPRSetup withPrivacyPolicy(String url) {
        privacyPolicy = url;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allow) {
        allowNoConsent = allow;
        return this;
    }

    public GDPRSetup withForceSelection(boolean force) {
        forceSelection = force;
        return this;
    }

    public GDPRSetup withCustomDialogTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck... checks) {
        checkLocation = checks.length > 0;
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        return this;
    }

    public GDPRSetup withNoToolbarTheme(boolean noToolbarTheme) {
        return this;
    }
}
