// Small working replacement for the gdprdialog library (not served): consent is asked in a dialog,
// stored in shared preferences and reported through IGDPRCallback.
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.TimeZone;

public class GDPR {
    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    private static final String KEY_CONSENT = "consent";
    private static GDPR instance;
    private SharedPreferences prefs;

    public static synchronized GDPR getInstance() {
        if (instance == null) instance = new GDPR();
        return instance;
    }

    /** Must run before any other call: it opens the consent store. */
    public GDPR init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE);
        return this;
    }

    /** A stored choice is reported at once; without one, the activity is asked to request it. */
    public <T extends AppCompatActivity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
        GDPRConsent consent = GDPRConsent.valueOf(prefs.getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name()));
        if (consent != GDPRConsent.UNKNOWN) {
            activity.onConsentInfoUpdate(new GDPRConsentState(consent), false);
            return;
        }
        GDPRLocation location = GDPRLocation.UNDEFINED;
        if (setup.checkLocation) {
            location = TimeZone.getDefault().getID().startsWith("Europe/") ? GDPRLocation.IN_EAA : GDPRLocation.NOT_IN_EAA;
        }
        activity.onConsentNeedsToBeRequested(new GDPRPreperationData(location));
    }

    public void resetConsent() {
        prefs.edit().remove(KEY_CONSENT).apply();
    }

    public <T extends AppCompatActivity & IGDPRCallback> void showDialog(final T activity, GDPRSetup setup, GDPRLocation location) {
        String[] names = new String[setup.networks.length];
        for (int i = 0; i < names.length; i++) names[i] = setup.networks[i].name;
        // A plain alert with fixed English text stands in for the library's own consent dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, setup.theme)
                .setTitle("Your privacy")
                .setMessage("We and our partners (" + TextUtils.join(", ", names) + ") use data to show ads and to"
                        + " measure the app's use. May they use your data for personalised ads?\nPrivacy policy: "
                        + setup.privacyPolicy)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Yes, personalised ads", (d, w) -> choose(activity, GDPRConsent.PERSONAL_CONSENT))
                .setNegativeButton("No, non-personalised ads", (d, w) -> choose(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY));
        if (setup.allowNoConsent) {
            builder.setNeutralButton("No consent", (d, w) -> choose(activity, GDPRConsent.NO_CONSENT));
        }
        builder.show();
    }

    private <T extends AppCompatActivity & IGDPRCallback> void choose(T activity, GDPRConsent consent) {
        prefs.edit().putString(KEY_CONSENT, consent.name()).apply();
        activity.onConsentInfoUpdate(new GDPRConsentState(consent), true);
    }
}
