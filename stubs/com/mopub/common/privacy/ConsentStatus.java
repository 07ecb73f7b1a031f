package com.mopub.common.privacy;

/** Stand-in for the MoPub SDK (not served):  the user's answer on personalised ads. */
public enum ConsentStatus {
    EXPLICIT_YES("explicit_yes"), EXPLICIT_NO("explicit_no"), UNKNOWN("unknown");

    private final String value;

    ConsentStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
