package com.dalvonex.lib_nativeemail;

import android.widget.ListView;
import android.content.Intent;

import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Rule
    public MailServer server = new MailServer();

    @Before
    public void setUp() {
        server.setUp();
    }

    @Test
    public void eachInboxShowsTheDefaultAccountsMail() {
        MailServer.googleAccount("ann@gmail.com");
        MailServer.store("other@gmail.com", null, "Gmail", false);
        MailServer.store("ann@gmail.com", null, "Gmail", true);
        MailServer.store("bob@hotmail.com", MailServer.microsoftAccount("bob@hotmail.com"), "Hotmail", false);
        server.deliver("ann@gmail.com", "carl@example.com", "Lunch");
        server.deliver("bob@hotmail.com", "dora@example.com", "Report");

        GmailInboxActivity gmail = Robolectric.buildActivity(GmailInboxActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = gmail.findViewById(com.dalvonex.lib_nativeemail.R.id.listMails);
        assertEquals("carl@example.com\nLunch", list.getAdapter().getItem(0).toString());

        HotmailInboxActivity hotmail = Robolectric.buildActivity(HotmailInboxActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = hotmail.findViewById(com.dalvonex.lib_nativeemail.R.id.listMails);
        assertEquals("dora@example.com\nReport", list.getAdapter().getItem(0).toString());
    }

    @Test
    public void welcomeOpensTheDefaultAccountsInboxUnlessFlaggedOrWithoutAccount() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.GET_ACCOUNTS",
                "android.permission.READ_CONTACTS", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        MailServer.store("ann@gmail.com", null, "Gmail", false);
        MailServer.store("bob@hotmail.com", "1", "Hotmail", true);
        welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertEquals(HotmailInboxActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        welcome = Robolectric.buildActivity(WelComeActivity.class, new Intent().putExtra("Flag", "Add")).setup().get();
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
