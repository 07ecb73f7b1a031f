/*
 * Handles an incoming SENDTO intent by letting the user choose which stored account to write from.
 * onCreate fills an AccountsAdapter with every HotmailAdr row from DBFlow plus an "Add another
 * account" row. It also reads subject, body and recipients from the intent into fields.
 * onSelectedAccount, called by the adapter, routes by account type. Gmail goes straight to
 * GmailComposeActivity; Hotmail first gets an MSAL token silently and continues in the callback to
 * HotmailComposeActivity; AddAccount returns to WelComeActivity with Flag "Add". Each onward start
 * is wrapped in a Callable handed to AdHelpMain.showInterstitial. The subject, body, emails,
 * currentEmail and currentUID fields carry state from onCreate through the selection into the
 * asynchronous token callback.
 */
package com.dalvonex.lib_nativeemail.activities.compose;

import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.AdHelpMain;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalClientException;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.MsalServiceException;
import com.microsoft.identity.client.MsalUiRequiredException;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.BaseSectionsActivity;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailComposeActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailComposeActivity;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.utils.AccountsAdapter;
import com.dalvonex.lib_nativeemail.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ComposeActivity extends BaseSectionsActivity
        implements AccountsAdapter.AccountHotmailAdapterListener {

    public static String TAG = "ComposeActivity";

    Toolbar toolbar;
    CoordinatorLayout lytParent;
    RecyclerView listAccounts;
    private AccountsAdapter accountsAdapter;
    LinearLayoutManager layoutManager;
    Utils objutil;
    /**
     * The adapter is built over this list. FetchAccounts refills it in place and then calls
     * notifyDataSetChanged, and onSelectedAccount indexes it with the adapter's position.
     */
    private List<HotmailAdr> accountsList;

    // Microsoft Account
    static final String[] SCOPES = Constant.SCOPES;
    /**
     * Built in onCreate from the hotmail_client_id string; used only for silent token requests on
     * Hotmail rows.
     */
    private PublicClientApplication publicClientApplication;

    String[] emails;
    /**
     * subject, body and emails are set only for a SENDTO action and stay null otherwise.
     * currentEmail and currentUID are set on selection and read later by the silent-auth callback.
     */
    String subject, body, currentEmail, currentUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdHelpMain.getInstance().init(this, false, ComposeActivity.TAG);
        AdHelpMain.getInstance().loadInter(0, ComposeActivity.TAG);

        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        Intent requestIntent = getIntent();

        // Returning here leaves the activity without a content view, so no list is shown.
        if (requestIntent == null) {
            return;
       }
        Log.d(TAG, requestIntent.getAction());
        setContentView(R.layout.layout_compose_home);
        lytParent = findViewById(R.id.lytParent);
        accountsList = new ArrayList<>();
        accountsAdapter = new AccountsAdapter(this, accountsList, this);
        listAccounts = findViewById(R.id.listAccounts);
        layoutManager = new LinearLayoutManager(this);
        listAccounts.setLayoutManager(layoutManager);
        listAccounts.setAdapter(accountsAdapter);
        publicClientApplication = new PublicClientApplication(getBaseContext(),
                getResources().getString(R.string.hotmail_client_id));
        objutil = new Utils(this);
        // Accounts are loaded before the action is examined, so the list is filled whatever the
        // intent's action is.
        FetchAccounts();
        FetchTopApps();

        String action = requestIntent.getAction();
        // Only SENDTO is handled; any other action leaves the compose fields null, and they are
        // forwarded as null extras.
        switch (action) {
            //Intent To Write
            case "android.intent.action.SENDTO":
                // A mailto: link may come with no extras at all: the placeholders are used then.
                if (requestIntent.getExtras() == null) requestIntent.putExtras(new Bundle());
                subject = requestIntent.getExtras().getString
                        (Intent.EXTRA_SUBJECT, "The subject");
                Log.d(TAG, "subject = " + subject);
                body = requestIntent.getExtras().getString
                        (Intent.EXTRA_TEXT, "The email body");
                Log.d(TAG, "body = " + body);
                // Recipients come from EXTRA_EMAIL, or else from the mailto data string.
                String data = requestIntent.getDataString();
                Log.d(TAG, "data = " + data);
                emails = requestIntent.getExtras().getStringArray
                        (Intent.EXTRA_EMAIL);
                if (emails == null && MailTo.isMailTo(data)) {
                    String to = MailTo.parse(data).getTo();
                    if (!TextUtils.isEmpty(to)) emails = to.split(",\\s*");
                }
                if (emails != null) {
                    for (String email: emails) {
                        Log.d(TAG, "email = " + email);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds accountsList from scratch: clear, query every stored row, copy email, UID and type
     * into fresh HotmailAdr objects, then append the add-account row. Ordering by Default
     * descending puts rows flagged as default ahead of the rest. Because the extra row is always
     * appended, the list is never empty, even with no stored accounts.
     */
    private void FetchAccounts() {
        Log.d(TAG, "FetchAccounts");
        accountsList.clear();
        // Fetching Accounts
        List<HotmailAdr> adrList = new Select().from(HotmailAdr.class)
                .orderBy(HotmailAdr_Table.Default.desc())
                .queryList();
        if (adrList.size() > 0) {
            for (int i = 0; i < adrList.size(); i++) {
                String adr = adrList.get(i).getEmail();
                String UID = adrList.get(i).getUID();
                String emailType = adrList.get(i).getEmailType();
                HotmailAdr email = new HotmailAdr();
                email.setEmail(adr);
                email.setUID(UID);
                email.setEmailType(emailType);
                accountsList.add(email);
            }
        } else {
            // The connect message is made visible only when no account rows exist. Its click goes
            // through an interstitial to WelComeActivity with Flag "Add", which keeps
            // WelComeActivity from jumping to an inbox.
            findViewById(R.id.account_connect_msg).setVisibility(View.VISIBLE);
            findViewById(R.id.account_connect_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Callable<Void> callable = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            Intent intent = new Intent(ComposeActivity.this, WelComeActivity.class);
                            intent.putExtra("Flag", "Add");
                            startActivity(intent);
                            return null;
                        }
                    };
                    AdHelpMain.getInstance().showInterstitial(callable, true, ComposeActivity.TAG + ".ConnectAccount");
                }
            });
        }

        // Adding option for adding a new account
        Log.d(TAG, "adding option to add another account");
        HotmailAdr addAccount = new HotmailAdr();
        addAccount.setEmail("Add another account");
        // UID "0" and type "AddAccount" mark the extra row. Choosing it opens WelComeActivity with
        // Flag "Add", as the connect message does.
        addAccount.setUID("0");
        addAccount.setEmailType("AddAccount");
        // The add-account row always ends up last, after all stored accounts.
        accountsList.add(addAccount);
        accountsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back always opens ControlActivity and finishes this screen instead of returning to
        // whatever launched it.
        startActivity(new Intent(this, ControlActivity.class));
        finish();
    }

    @Override
    public void onDeleteClick(int position) {

    }

    /**
     * Called by AccountsAdapter with the tapped row's index into accountsList; the row's type
     * string selects the branch.
     */
    @Override
    public void onSelectedAccount(int position) {
        Log.d(TAG, "onSelectedAccount");

        // Get email name from arraylist
        HotmailAdr email = accountsList.get(position);
        currentEmail = email.getEmail();
        String emailType = email.getEmailType();

        Log.d(TAG, "emailtype = " + emailType);

        // Types other than "Hotmail", "Gmail" and "AddAccount" fall through without any action.
        switch (emailType) {
            case "Hotmail":

                // Stored in a field because the token callback runs later and needs it for the
                // compose intent.
                currentUID = email.getUID();
                // initiate authentication
                try {
                    // Only the cached user for the stored UID is tried silently, with no
                    // interactive sign-in. Any failure shows a snackbar, in onError or in the catch.
                    publicClientApplication.acquireTokenSilentAsync
                            (SCOPES, publicClientApplication.getUser(email.getUID()), getAuthSilentCallback());
                } catch (MsalClientException e) {
                    e.printStackTrace();
                    objutil.showSnackbar(lytParent, "Authentication failed");
                }
                break;
            case "Gmail":
                // Declared final so the anonymous Callable can capture it; the Gmail route passes
                // no token, only the address and compose fields.
                final Intent gmailComposeIntent = new Intent(ComposeActivity.this, GmailComposeActivity.class);
                gmailComposeIntent.putExtra("Email", currentEmail);
                gmailComposeIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                gmailComposeIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                gmailComposeIntent.putExtra(Intent.EXTRA_TEXT, body);

                Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(gmailComposeIntent);

                        return null;
                    }
                };
                AdHelpMain.getInstance().showInterstitial(callable, true, ComposeActivity.TAG + ".GmailAccountSelected");

                break;
            case "AddAccount":
                // startActivity is called without finish, so this screen stays on the back stack
                // under WelComeActivity.
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(new Intent(ComposeActivity.this, WelComeActivity.class).putExtra("Flag", "Add"));
                        return null;
                    }
                }, true, ComposeActivity.TAG + ".AddAccount");
                break;
        }
    }

    /* Callback used in for silent acquireToken calls.
     */
    private AuthenticationCallback getAuthSilentCallback() {
        // A new callback is built for each Hotmail selection. It reads currentEmail and currentUID
        // when it fires, not when it is created, so a second selection before it fires changes
        // what it sends.
        return new AuthenticationCallback() {

            @Override
            public void onSuccess(AuthenticationResult authenticationResult) {
                Log.d(TAG, "Successfully authenticated");

                final Intent intent = new Intent(ComposeActivity.this, HotmailComposeActivity.class);
                // The access token goes to HotmailComposeActivity as the "Token" extra, together
                // with the UID and the compose fields captured in onCreate.
                intent.putExtra("Token", authenticationResult.getAccessToken());
                intent.putExtra("Email", currentEmail);
                intent.putExtra("UID", currentUID);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_EMAIL, emails);
                intent.putExtra(Intent.EXTRA_TEXT, body);

                Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(intent);

                        return null;
                    }
                };
                AdHelpMain.getInstance().showInterstitial(callable, true, ComposeActivity.TAG + ".HotmailAccountSelected");
            }

            @Override
            public void onError(MsalException exception) {
                // Failed to acquireToken
                Log.d(TAG, "Authentication failed: " + exception.toString());
                // The same snackbar is shown for every MsalException subtype before the type
                // checks below.
                objutil.showSnackbar(lytParent, "Authentication failed");
                if (exception instanceof MsalClientException) {
                } else if (exception instanceof MsalServiceException) {
                    // Exception when communicating with the STS, likely config issue

                } else if (exception instanceof MsalUiRequiredException) {
                    // UI required exception, interactive authentication required
                }

            }

            @Override
            public void onCancel() {
                // User cancelled the authentication
                Log.d(TAG, "User cancelled login.");
                // A cancelled silent request only shows a snackbar and stays on the account list.
                objutil.showSnackbar(lytParent, "User cancelled login.");
            }
        };
    }
}
