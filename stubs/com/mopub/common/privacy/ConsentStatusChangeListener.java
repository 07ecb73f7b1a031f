package com.mopub.common.privacy;

/** Stand-in for the MoPub SDK (not served):  told when the consent answer changes. */
public interface ConsentStatusChangeListener {
    void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation);
}
