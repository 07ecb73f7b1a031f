package com.mopub.common;

/** Stand-in for the MoPub SDK (not served):  told when the SDK has started. */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
