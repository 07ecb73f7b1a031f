package com.dalvonex.lib_nativeemail;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalvonex.lib_nativeemail.activities.gmail.GmailAuthrizeActivityNew;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotMailAuthorization;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public MailServer server = new MailServer();

    @Before
    public void setUp() {
        server.setUp();
    }

    @Test
    public void gmailSignInStoresTheFirstAccountAsDefaultAndOpensItsInbox() {
        MailServer.googleAccount("ann@gmail.com");
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(GmailAuthrizeActivityNew.class).setup().get());
        Intent chooser = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@gmail.com"));
        shadowOf(Looper.getMainLooper()).idle();

        List<HotmailAdr> rows = new Select().from(HotmailAdr.class).queryList();
        assertEquals(1, rows.size());
        assertEquals("ann@gmail.com", rows.get(0).getEmail());
        assertEquals("Gmail", rows.get(0).getEmailType());
        assertTrue(rows.get(0).isDefault());
        Intent inbox = screen.getNextStartedActivity();
        assertEquals(GmailInboxActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals("ann@gmail.com", inbox.getStringExtra("Email"));
    }

    @Test
    public void hotmailSignInStoresTheMsalUserAndIsNotDefaultAfterAnotherAccount() throws Exception {
        MailServer.store("ann@gmail.com", null, "Gmail", true);
        HotMailAuthorization screen = Robolectric.buildActivity(HotMailAuthorization.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtEmail)).setText("bob@hotmail.com");
        screen.findViewById(R.id.btnSignIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        HotmailAdr row = new Select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.EmailType.eq("Hotmail")).queryList().get(0);
        assertEquals("bob@hotmail.com", row.getEmail());
        assertFalse(row.isDefault());
        assertEquals("bob@hotmail.com", new PublicClientApplication(RuntimeEnvironment.getApplication(),
                screen.getString(R.string.hotmail_client_id)).getUser(row.getUID()).getDisplayableId());
        assertEquals(HotmailInboxActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
