/*
 * chooseAccount opens the system account picker, limited to Google accounts, on create and on
 * every tap of the sign-in button; the email field is hidden because the picker supplies the
 * address. onActivityResult asks AccountManager for a token with the Gmail scope. The callback
 * then calls store and opens GmailInboxActivity with the address as "Email", and this screen
 * closes. A missing token or any error keeps the screen open with a failure status, so the user
 * can tap to try again.
 */
package com.dalvonex.lib_nativeemail.activities.gmail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * Signs the user in to a Google account of the device: the account is chosen, Gmail's token is
 * asked for, then the account is stored (default when it is the first) and its inbox opens.
 */
public class GmailAuthrizeActivityNew extends AppCompatActivity {

    public static String TAG = "GmailAuthrizeActivity";
    /**
     * Request code that matches the picker's result in onActivityResult.
     */
    static final int REQUEST_ACCOUNT = 1;

    TextView txtStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_sign_in);
        txtStatus = findViewById(R.id.txtStatus);
        findViewById(R.id.edtEmail).setVisibility(View.GONE);
        findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseAccount();
            }
        });
        chooseAccount();
    }

    void chooseAccount() {
        // No preselected account, only the Google type, and alwaysPromptForAccount false, so with
        // a single account the picker may return it without asking.
        startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[]{Constant.GOOGLE_ACCOUNT_TYPE}, false, null, null, null, null), REQUEST_ACCOUNT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other result leaves the screen as it is.
        if (requestCode != REQUEST_ACCOUNT || resultCode != RESULT_OK || data == null) return;
        final String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        txtStatus.setText(R.string.mail_signing_in);
        // With this activity passed, AccountManager can show its own consent prompt when one is
        // needed; the null handler puts the callback on the main thread.
        AccountManager.get(this).getAuthToken(new Account(email, Constant.GOOGLE_ACCOUNT_TYPE),
                Constant.GMAIL_SCOPE, null, this, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            // A missing token counts as a failure and ends in the catch below.
                            if (future.getResult().getString(AccountManager.KEY_AUTHTOKEN) == null) {
                                throw new IllegalStateException("no token");
                            }
                            // Gmail accounts are stored without a uid.
                            store(email, null, "Gmail");
                            startActivity(new Intent(GmailAuthrizeActivityNew.this, GmailInboxActivity.class)
                                    .putExtra("Email", email));
                            finish();
                        } catch (Exception e) {
                            Log.d(TAG, "Sign-in failed: " + e);
                            txtStatus.setText(R.string.mail_sign_in_failed);
                        }
                    }
                }, null);
    }

    /** Stores a signed-in account once; the first account stored is the default. */
    public static void store(String email, String uid, String emailType) {
        // Duplicates are found by address; the second query makes the new row the default only
        // when the table was empty.
        if (new Select().from(HotmailAdr.class).where(HotmailAdr_Table.Email.eq(email)).queryList().isEmpty()) {
            HotmailAdr account = new HotmailAdr();
            account.setEmail(email);
            account.setUID(uid);
            account.setEmailType(emailType);
            account.setDefault(new Select().from(HotmailAdr.class).queryList().isEmpty());
            account.save();
        }
    }
}
