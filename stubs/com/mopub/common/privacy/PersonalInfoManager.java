package com.mopub.common.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.standin.ads.PlainAd;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Stand-in for the MoPub SDK (not served):  the consent answer, kept in preferences. GDPR applies here in a European
 * time zone or when forced; the dialog is then due while the answer is unknown. */
public class PersonalInfoManager {
    private final Context context;
    private final SharedPreferences preferences;
    private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();
    private boolean gdprApplies, dialogReady;

    public PersonalInfoManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("mopub_consent", Context.MODE_PRIVATE);
    }

    public ConsentStatus getPersonalInfoConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void forceGdprApplies() {
        gdprApplies = true;
    }

    /**
     * GDPR applies here in a European time zone or after forceGdprApplies, whereas the real SDK
     * learns whether it applies from its ad server.
     */
    public boolean shouldShowConsentDialog() {
        return (gdprApplies || TimeZone.getDefault().getID().startsWith("Europe/"))
                && getPersonalInfoConsentStatus() == ConsentStatus.UNKNOWN;
    }

    /**
     * No dialog is fetched, so loading never fails here, unlike the SDK, which downloads the
     * consent page and can fail.
     */
    public void loadConsentDialog(ConsentDialogListener listener) {
        PlainAd.later(() -> {
            dialogReady = true;
            listener.onConsentDialogLoaded();
        });
    }

    public boolean isConsentDialogReady() {
        return dialogReady;
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.add(listener);
    }

    public void unsubscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens ConsentDialogActivity, which answers through setConsentStatus.
     */
    public boolean showConsentDialog() {
        if (!dialogReady) return false;
        dialogReady = false;
        context.startActivity(new Intent(context, ConsentDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public void grantConsent() {
        setConsentStatus(ConsentStatus.EXPLICIT_YES);
    }

    public void revokeConsent() {
        setConsentStatus(ConsentStatus.EXPLICIT_NO);
    }

    void setConsentStatus(ConsentStatus status) {
        ConsentStatus old = getPersonalInfoConsentStatus();
        preferences.edit().putString("status", status.name()).apply();
        for (ConsentStatusChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConsentStateChange(old, status, status == ConsentStatus.EXPLICIT_YES);
        }
    }
}
