/*
 * Drives GDPRAppCompatActivity under Robolectric through its consent dialogs. It counts calls to
 * the callback set in the Consent subclass, which is how each test tells whether the app was let
 * through. answer clicks a button on the newest dialog, so each call handles whichever dialog the
 * step before left showing.
 */
package com.evranix;

import static com.evranix.ConsentWithBillingTest.idle;
import static com.evranix.ConsentWithBillingTest.moPub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GDPRAppCompatActivityTest {

    public static class Consent extends GDPRAppCompatActivity {
        int proceeded;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the counter is in place for whatever onCreate starts.
            setCallback(() -> ++proceeded);
            super.onCreate(savedInstanceState);
        }
    }

    static AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle(0);
        return dialog;
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void consentChosenInTheDialogLetsTheAppProceed() throws Exception {
        moPub(true, true);
        Consent a = Robolectric.buildActivity(Consent.class).setup().get();
        AlertDialog asked = answer(DialogInterface.BUTTON_NEGATIVE);
        ConsentWithBillingTest.consent(true, false);
        // Proceeding waits: it has not happened after 500 ms of idling and has run exactly once
        // after another 500.
        idle(500);
        assertEquals(0, a.proceeded);
        idle(500);
        assertEquals(1, a.proceeded);
        // The stored choice is not asked again.
        a = Robolectric.buildActivity(Consent.class).setup().get();
        idle(1000);
        assertEquals(1, a.proceeded);
        // The newest dialog is still the first one answered, so the second activity showed none.
        assertEquals(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutValidConsentRetryAsksAgainAndExitCloses() throws Exception {
        moPub(false, false);
        Consent a = Robolectric.buildActivity(Consent.class).setup().get();
        // Positive on the question leads to the "GDPR Consent Needed" dialog, and positive there
        // reopens the question as a new dialog with the same title.
        AlertDialog asked = answer(DialogInterface.BUTTON_POSITIVE);
        AlertDialog needed = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("GDPR Consent Needed", title(needed));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(asked, again);
        assertEquals(title(asked), title(again));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Negative on the dialog that follows the repeated answer finishes the activity, and the
        // callback never runs.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        idle(1000);
        assertEquals(0, a.proceeded);
    }
}
