package com.mopub.nativeads;

/** Stand-in for the MoPub SDK (not served):  why a native ad did not load. */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
