package com.mopub.common.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.mopub.common.MoPub;

/** Stand-in for the MoPub SDK (not served):  the consent screen: yes or no to personalised ads, then it closes. */
public class ConsentDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("Allow personalised ads?")
                .setPositiveButton("Yes", (d, w) -> MoPub.getPersonalInformationManager().setConsentStatus(ConsentStatus.EXPLICIT_YES))
                .setNegativeButton("No", (d, w) -> MoPub.getPersonalInformationManager().setConsentStatus(ConsentStatus.EXPLICIT_NO))
                .setOnDismissListener(d -> finish())
                .show();
    }
}
