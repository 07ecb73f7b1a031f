/*
 * Checks the welcome screen's permission flow under Robolectric. The first test grants one
 * permission before setup. It expects the screen's own request to list only the three still
 * missing, in the asserted order, and the gmail_container view to be visible. The second test
 * calls onRequestPermissionsResult directly. It expects the denial dialog only when the rationale
 * flag is set for the denied permission, and expects the dialog's positive button to request again
 * just the permission that is still not granted.
 */
package com.dalvonex.lib_nativeemail.activities;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvonex.lib_nativeemail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {

    @Test
    public void asksForTheMissingPermissionsAndShowsTheGmailChoice() {
        // READ_CONTACTS is granted before setup, which is why it is absent from the expected
        // request below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS);
        WelComeActivity a = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(WelComeActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, asked.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, GET_ACCOUNTS}, asked.requestedPermissions);
        assertEquals(View.VISIBLE, a.findViewById(R.id.gmail_container).getVisibility());
    }

    @Test
    public void onlyADenialThatMayBeAskedAgainShowsTheDialogAndRetryAsksAgain() {
        WelComeActivity a = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(GET_ACCOUNTS, true);
        // A granted result must not open a dialog, and READ_CONTACTS has no rationale flag set, so
        // its denial must not open one either.
        a.onRequestPermissionsResult(1, new String[]{GET_ACCOUNTS}, new int[]{PERMISSION_GRANTED});
        a.onRequestPermissionsResult(1, new String[]{READ_CONTACTS}, new int[]{PERMISSION_DENIED}); // denied for good
        assertNull(ShadowDialog.getLatestDialog());

        a.onRequestPermissionsResult(1, new String[]{GET_ACCOUNTS}, new int[]{PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission Denied", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Every permission except GET_ACCOUNTS is granted before the retry, so the new request
        // should name only that one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_CONTACTS);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the button's handler run before the last
        // request is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{GET_ACCOUNTS}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }
}
