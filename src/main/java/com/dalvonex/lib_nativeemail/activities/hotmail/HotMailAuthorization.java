/*
 * Signs in a Microsoft account. A button starts interactive MSAL token acquisition for the scopes
 * in Constant, using the typed address as the login hint. On success, the returned user's
 * displayable id and identifier are stored as a "Hotmail" account, and the inbox for that address
 * is opened. Errors and cancellation only change the status text, so the user can press the button
 * again.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailAuthrizeActivityNew;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.PublicClientApplication;

/**
 * Signs the user in to a Microsoft account through MSAL, stores the account (default when it is
 * the first) and opens its inbox.
 */
public class HotMailAuthorization extends AppCompatActivity {

    public static String TAG = "HotMailAuthorization";

    EditText edtEmail;
    TextView txtStatus;
    PublicClientApplication publicClientApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_sign_in);
        edtEmail = findViewById(R.id.edtEmail);
        txtStatus = findViewById(R.id.txtStatus);
        // Uses the same client id resource as SyncService.hotmailToken, so later silent requests
        // go through a client built from the same id.
        publicClientApplication = new PublicClientApplication(getApplicationContext(),
                getString(R.string.hotmail_client_id));
        findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtStatus.setText(R.string.mail_signing_in);
                // The typed address is trimmed and passed as the login hint. An empty field is
                // passed unchanged.
                publicClientApplication.acquireToken(HotMailAuthorization.this, Constant.SCOPES,
                        edtEmail.getText().toString().trim(), new AuthenticationCallback() {
                            @Override
                            public void onSuccess(AuthenticationResult result) {
                                String email = result.getUser().getDisplayableId();
                                // The user identifier is stored as the account's UID.
                                // HotmailInboxActivity and GetHotEmailsTask later give it to
                                // hotmailToken to find this user without prompting.
                                GmailAuthrizeActivityNew.store(email, result.getUser().getUserIdentifier(), "Hotmail");
                                // The address goes in the "Email" extra so the inbox picks this
                                // account rather than the default one.
                                startActivity(new Intent(HotMailAuthorization.this, HotmailInboxActivity.class)
                                        .putExtra("Email", email));
                                // Finishing removes the sign-in screen, so Back from the inbox
                                // does not return to it.
                                finish();
                            }

                            @Override
                            public void onError(MsalException exception) {
                                Log.d(TAG, "Sign-in failed: " + exception);
                                txtStatus.setText(R.string.mail_sign_in_failed);
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling only clears the "signing in" status.
                                txtStatus.setText("");
                            }
                        });
            }
        });
    }
}
