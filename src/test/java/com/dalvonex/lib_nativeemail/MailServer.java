package com.dalvonex.lib_nativeemail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.AppDatabase;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/** GreenMail on this machine playing the Gmail and Outlook servers, and the accounts of the tests. */
public class MailServer extends GreenMailRule {

    public MailServer() {
        super(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
        withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
    }

    /** Points the app at this server and opens the account store as MailBoxApplication does. */
    public void setUp() {
        Constant.GMAIL_IMAP = Constant.HOTMAIL_IMAP = "imap://127.0.0.1:" + getImap().getPort();
        Constant.GMAIL_SMTP = Constant.HOTMAIL_SMTP = "smtp://127.0.0.1:" + getSmtp().getPort();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class).build()).build());
    }

    public void deliver(String to, String from, String subject) {
        GreenMailUtil.sendTextEmail(to, from, subject, "body", getSmtp().getServerSetup());
    }

    public static HotmailAdr store(String email, String uid, String type, boolean isDefault) {
        HotmailAdr adr = new HotmailAdr();
        adr.setEmail(email);
        adr.setUID(uid);
        adr.setEmailType(type);
        adr.setDefault(isDefault);
        adr.save();
        return adr;
    }

    public static void googleAccount(String email) {
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(email, Constant.GOOGLE_ACCOUNT_TYPE);
        shadowOf(am).addAccount(account);
        am.setAuthToken(account, Constant.GMAIL_SCOPE, "google-token");
    }

    /** Signs a Microsoft account in through the MSAL stand-in and answers its user id. */
    public static String microsoftAccount(String email) {
        AuthenticationResult[] result = new AuthenticationResult[1];
        new PublicClientApplication(RuntimeEnvironment.getApplication(), "00000000-0000-0000-0000-000000000000")
                .acquireToken(null, Constant.SCOPES, email, new AuthenticationCallback() {
                    public void onSuccess(AuthenticationResult r) { result[0] = r; }
                    public void onError(MsalException e) { }
                    public void onCancel() { }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return result[0].getUser().getUserIdentifier();
    }
}
