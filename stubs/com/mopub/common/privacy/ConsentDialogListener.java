package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

/** Stand-in for the MoPub SDK (not served):  told whether the consent dialog loaded. */
public interface ConsentDialogListener {
    void onConsentDialogLoaded();

    void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode);
}
