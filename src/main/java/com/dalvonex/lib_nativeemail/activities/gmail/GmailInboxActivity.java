/*
 * Shows one account's inbox. The screen reads the stored accounts of one type from the DBFlow
 * table and picks the one named by the "Email" extra, or else the default one. It then fetches the
 * whole INBOX on a background task and lists sender and subject. Subclasses change the account
 * type, the IMAP server and the token source by overriding emailType, server and token, and keep
 * the same lookup, fetch and display. After a load succeeds, the newest UID is saved as last seen,
 * so the background sync does not report these messages as new again.
 */
package com.dalvonex.lib_nativeemail.activities.gmail;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.data.SyncService;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

/**
 * The inbox (sender, subject) of the account given as "Email", else of the default account of
 * this type, else of the first one.
 */
public class GmailInboxActivity extends AppCompatActivity {

    public static String TAG = "InboxActivity";

    TextView txtStatus;
    ListView listMails;

    /**
     * Compared with the EmailType column when the accounts are loaded. HotmailInboxActivity
     * overrides it with "Hotmail".
     */
    protected String emailType() {
        return "Gmail";
    }

    protected String server() {
        return Constant.GMAIL_IMAP;
    }

    /**
     * Runs inside doInBackground, off the main thread, because gmailToken blocks. A null token is
     * still passed to SyncService.fetch, and any exception that follows is caught there and shown
     * as a load failure.
     */
    protected String token(HotmailAdr account) {
        return SyncService.gmailToken(this, account.getEmail());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_inbox);
        txtStatus = findViewById(R.id.txtStatus);
        listMails = findViewById(R.id.listMails);
        String email = getIntent().getStringExtra("Email");
        HotmailAdr account = null;
        List<HotmailAdr> accounts = new Select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.EmailType.eq(emailType())).queryList();
        // The loop keeps the last match, so if two stored rows match, the later one wins. Without
        // an extra it looks for the default account; with one, it looks for the row with exactly
        // that address.
        for (HotmailAdr adr : accounts) {
            if (email == null ? adr.isDefault() : email.equals(adr.getEmail())) account = adr;
        }
        // Falls back to the first account only when no address was given. An address that is not
        // stored leads to the no-account message, not to some other account.
        if (account == null && email == null && !accounts.isEmpty()) account = accounts.get(0);
        if (account == null) {
            txtStatus.setText(R.string.mail_no_account);
            return;
        }
        ((TextView) findViewById(R.id.txtAccount)).setText(account.getEmail());
        new LoadTask(account).execute();
    }

    class LoadTask extends AsyncTask<Void, Void, List<SyncService.Mail>> {
        final HotmailAdr account;

        LoadTask(HotmailAdr account) {
            this.account = account;
        }

        @Override
        protected List<SyncService.Mail> doInBackground(Void... voids) {
            try {
                // A sinceUid of 0 asks for every UID from 1 upward, which is the whole inbox. The
                // list comes back newest first.
                return SyncService.fetch(server(), account.getEmail(), token(account), 0);
            } catch (Exception e) {
                Log.d(TAG, "Loading mail failed: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<SyncService.Mail> mails) {
            // Null means the fetch threw. An empty list means the fetch worked and the inbox had
            // no messages, so the two cases show different text.
            if (mails == null) {
                txtStatus.setText(R.string.mail_load_failed);
                return;
            }
            SyncService.setLastSeen(GmailInboxActivity.this, account.getEmail(), mails);
            txtStatus.setText(mails.isEmpty() ? getString(R.string.mail_no_messages) : "");
            // ArrayAdapter shows each Mail through its toString, which puts the sender and subject
            // on two lines.
            listMails.setAdapter(new ArrayAdapter<>(GmailInboxActivity.this, android.R.layout.simple_list_item_1, mails));
        }
    }
}
