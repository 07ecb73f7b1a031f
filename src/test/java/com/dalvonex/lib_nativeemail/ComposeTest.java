/*
 * Drives the compose chooser screen under Robolectric against a local mail server. Each test
 * stores accounts, opens the chooser with a SENDTO intent, reads the rendered account rows, clicks
 * one and follows the activity it started. The shared MailServer rule points the app's IMAP and
 * SMTP settings at that server and runs AsyncTasks inline, so after a click MailServer.idle leaves
 * the follow-up work finished. send then builds the chosen compose screen from the intent's
 * component name, presses send and reads the first message the server received.
 */
package com.dalvonex.lib_nativeemail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.activities.compose.ComposeActivity;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailComposeActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailComposeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    @Rule
    public MailServer server = new MailServer();

    @Before
    public void setUp() {
        server.setUp();
        // Reset before every test so no ad ordering set by an earlier test carries over; the same
        // empty list is what ControlActivityTest uses to make interstitial callbacks run at once.
        AdHelpMain.ordering = new ArrayList<>();
    }

    private ComposeActivity open(Intent intent) {
        // Forces ACTION_SENDTO and falls back to a bare mailto: URI when the caller set no data,
        // so every test reaches the chooser the way a mail link would.
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class,
                intent.setAction(Intent.ACTION_SENDTO).setData(intent.getData() == null ? Uri.parse("mailto:") : intent.getData())).setup().get();
        RecyclerView list = compose.findViewById(R.id.listAccounts);
        // Without an explicit measure and layout the RecyclerView has no child views, so rows()
        // and pick() would find nothing; the few rows these tests store must fit in 480 by 800.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return compose;
    }

    /**
     * Reads the email text of each bound row in display order; only rows laid out by open() are
     * seen.
     */
    private static List<String> rows(ComposeActivity compose) {
        RecyclerView list = compose.findViewById(R.id.listAccounts);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtEmail)).getText().toString());
        }
        return rows;
    }

    /**
     * Clicks the row at the given child index, drains the main looper so any work the click
     * started (such as a silent token request) completes, and returns the next activity the
     * chooser started, or null if it started none.
     */
    private Intent pick(ComposeActivity compose, int row) {
        ((RecyclerView) compose.findViewById(R.id.listAccounts)).getChildAt(row).performClick();
        MailServer.idle();
        return shadowOf(compose).getNextStartedActivity();
    }

    private MimeMessage send(Intent intent, String to) throws Exception {
        // Builds whichever compose screen the chooser picked, Gmail or Hotmail, from the intent's
        // class name; asSubclass throws unless that class extends GmailComposeActivity, so both
        // screens must share that base.
        GmailComposeActivity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(GmailComposeActivity.class), intent).setup().get();
        // A null recipient keeps whatever the intent pre-filled.
        if (to != null) ((EditText) screen.findViewById(R.id.edtTo)).setText(to);
        screen.findViewById(R.id.btnSend).performClick();
        MailServer.idle();
        // The screen finishes after a send, so this check catches a send that never completed
        // before the message is read.
        assertTrue(screen.isFinishing());
        // Only the first received message is returned; each test sends exactly one.
        return server.getReceivedMessages()[0];
    }

    @Test
    public void listsDefaultFirstAndAGmailPickComposesAndSends() throws Exception {
        MailServer.googleAccount("ann@gmail.com");
        MailServer.store("ann@gmail.com", null, "Gmail", false);
        MailServer.store("bob@hotmail.com", "1", "Hotmail", true);
        ComposeActivity compose = open(new Intent().putExtra(Intent.EXTRA_EMAIL, new String[]{"carl@example.com"})
                .putExtra(Intent.EXTRA_SUBJECT, "Hi").putExtra(Intent.EXTRA_TEXT, "Body"));

        // bob is the default account, so he is listed before ann although stored after her, and
        // the add row comes last.
        assertEquals(Arrays.asList("bob@hotmail.com", "ann@gmail.com", "Add another account"), rows(compose));
        // The connect message stays hidden while at least one account exists.
        assertEquals(View.GONE, compose.findViewById(R.id.account_connect_msg).getVisibility());
        // Row 1 is ann's Gmail account; the extras of the original intent travel on to the compose
        // screen.
        Intent gmail = pick(compose, 1);
        assertEquals("ann@gmail.com", gmail.getStringExtra("Email"));
        assertArrayEquals(new String[]{"carl@example.com"}, gmail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // No recipient is typed, so the EXTRA_EMAIL address from the first intent is the one used.
        MimeMessage sent = send(gmail, null);
        assertEquals("Hi", sent.getSubject());
        assertEquals("ann@gmail.com", sent.getFrom()[0].toString());
        assertEquals("carl@example.com", sent.getAllRecipients()[0].toString());
    }

    @Test
    public void aHotmailPickGetsATokenSilentlyAndAMailtoLinkGivesTheRecipientAndPlaceholders() throws Exception {
        // The stored UID is the user id MSAL returned at sign-in, which lets the chooser ask for a
        // token without prompting.
        MailServer.store("bob@hotmail.com", MailServer.microsoftAccount("bob@hotmail.com"), "Hotmail", true);
        // The mailto link carries only a recipient, so the subject and body seen below are the
        // chooser's own placeholders.
        Intent hotmail = pick(open(new Intent().setData(Uri.parse("mailto:carl@example.com"))), 0);

        assertEquals(HotmailComposeActivity.class.getName(), hotmail.getComponent().getClassName());
        assertNotNull(hotmail.getStringExtra("Token"));
        assertEquals("The email body", hotmail.getStringExtra(Intent.EXTRA_TEXT));
        MimeMessage sent = send(hotmail, null);
        assertEquals("The subject", sent.getSubject());
        assertEquals("carl@example.com", sent.getAllRecipients()[0].toString());
    }

    @Test
    public void aFailedSilentTokenShowsTheSnackbar() {
        // A UID with no signed-in MSAL user behind it, so the silent token request fails.
        MailServer.store("eve@hotmail.com", "not-signed-in", "Hotmail", true);
        ComposeActivity compose = open(new Intent());

        pick(compose, 0);
        // The snackbar text view is looked up by the Material library's own id.
        TextView snackbar = compose.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Authentication failed", snackbar.getText().toString());
    }

    @Test
    public void withoutAccountsTheMessageAndTheAddRowOpenWelcomeToAdd() {
        // No stored accounts at all.
        ComposeActivity compose = open(new Intent());

        assertEquals(Arrays.asList("Add another account"), rows(compose));
        // With no accounts, the connect message and the single add row both lead to the welcome
        // screen with Flag set to Add.
        compose.findViewById(R.id.account_connect_msg).performClick();
        MailServer.idle();
        Intent welcome = shadowOf(compose).getNextStartedActivity();
        assertEquals(WelComeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("Add", welcome.getStringExtra("Flag"));
        // Row 0 is the add row, the only row present.
        assertEquals("Add", pick(compose, 0).getStringExtra("Flag"));

        // Back from the chooser starts ControlActivity and finishes the chooser.
        compose.onBackPressed();
        assertEquals(ControlActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        assertTrue(compose.isFinishing());
    }
}
