package com.mopub.mobileads;

/** Stand-in for the MoPub SDK (not served):  why an ad or the consent dialog did not load. */
public enum MoPubErrorCode {
    NO_FILL
}
