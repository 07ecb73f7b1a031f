/*
 * Reads mail over IMAP, sends it over SMTP, gets OAuth2 tokens, and keeps the last seen UID per
 * account in SharedPreferences. It also holds the background tasks that check for new mail. Each
 * server string is parsed with URLName: the protocol picks the JavaMail store or transport and the
 * mail.<protocol> properties, and the host and port give the connection. A sync task reads
 * lastSeen, fetches messages above it off the main thread, and then on the main thread saves the
 * newest UID and notifies when it runs in the background. The inbox screens update the same value.
 */
package com.dalvonex.lib_nativeemail.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.microsoft.identity.client.PublicClientApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.UIDFolder;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mail of the accounts over IMAP (read) and SMTP (send), signed in with the account's OAuth2 token,
 * and the background sync tasks that fetch each account's new mail.
 */
public class SyncService {

    public static String TAG = "SyncService";

    /**
     * One message in a list: its INBOX UID, its sender addresses as text, and its subject.
     */
    public static class Mail {
        public final long uid;
        public final String from, subject;

        Mail(long uid, String from, String subject) {
            this.uid = uid;
            this.from = from;
            this.subject = subject;
        }

        @Override
        public String toString() {
            return from + "\n" + subject;
        }
    }

    /** The INBOX messages whose UID is above sinceUid, newest first. */
    public static List<Mail> fetch(String server, String email, String token, long sinceUid) throws MessagingException {
        URLName url = new URLName(server);
        Store store = Session.getInstance(properties(url)).getStore(url.getProtocol());
        // The token is passed as the password. With XOAUTH2 allowed in properties, it can be sent
        // as an OAuth2 bearer token.
        store.connect(url.getHost(), url.getPort(), email, token);
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            UIDFolder uids = (UIDFolder) inbox;
            // An IMAP UID range n:* always includes the newest message, even when its UID is below
            // n.
            Message[] messages = uids.getMessagesByUID(sinceUid + 1, UIDFolder.LASTUID);
            List<Mail> mails = new ArrayList<>();
            // Walks backward so the list is newest first. Callers rely on this through get(0).
            for (int i = messages.length - 1; i >= 0; i--) {
                long uid = uids.getUID(messages[i]);
                // This check drops the extra message the range always returns. For example, with
                // sinceUid 50 and newest UID 50, the range 51:* still returns message 50, and the
                // check leaves the list empty.
                if (uid > sinceUid) {
                    mails.add(new Mail(uid, InternetAddress.toString(messages[i].getFrom()), messages[i].getSubject()));
                }
            }
            return mails;
        } finally {
            // Closing in finally releases the connection even when opening or reading the folder
            // fails.
            store.close();
        }
    }

    /**
     * Sends a plain-text message from the account to the comma-separated addresses in to. A
     * malformed address throws before any connection is made. The transport is closed in finally
     * after sending.
     */
    public static void send(String server, String email, String token, String to, String subject, String body) throws MessagingException {
        URLName url = new URLName(server);
        Session session = Session.getInstance(properties(url));
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(email));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject);
        message.setText(body);
        Transport transport = session.getTransport(url.getProtocol());
        transport.connect(url.getHost(), url.getPort(), email, token);
        try {
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            transport.close();
        }
    }

    private static Properties properties(URLName url) {
        String mail = "mail." + url.getProtocol() + ".";
        Properties properties = new Properties();
        properties.put(mail + "auth", "true");
        properties.put(mail + "auth.mechanisms", "XOAUTH2 PLAIN LOGIN");
        properties.put(mail + "starttls.enable", "true");
        properties.put(mail + "connectiontimeout", "20000");
        properties.put(mail + "timeout", "20000");
        return properties;
    }

    /** The Google account's token from the device's account manager; null when it has none. */
    public static String gmailToken(Context context, String email) {
        try {
            // Blocks until a token arrives, so callers run it off the main thread. With
            // notifyAuthFailure set to true, a token that needs the user's consent gives null plus
            // a system notification instead of a prompt.
            return AccountManager.get(context).blockingGetAuthToken(
                    new Account(email, Constant.GOOGLE_ACCOUNT_TYPE), Constant.GMAIL_SCOPE, true);
        } catch (Exception e) {
            Log.d(TAG, "No Google token: " + e);
            return null;
        }
    }

    /** A token for the signed-in Microsoft user, got silently; null when that user isn't signed in. */
    public static String hotmailToken(Context context, String uid) {
        try {
            PublicClientApplication client = new PublicClientApplication(context,
                    context.getString(R.string.hotmail_client_id));
            // getUser looks the stored identifier up among the client's signed-in users. The
            // silent request blocks, and any failure ends in null.
            return client.acquireTokenSilentSync(Constant.SCOPES, client.getUser(uid)).getAccessToken();
        } catch (Exception e) {
            Log.d(TAG, "No Microsoft token: " + e);
            return null;
        }
    }

    /** The highest UID that the user has seen or been told of, per account. */
    public static long lastSeen(Context context, String email) {
        // The default of 0 makes every message count as new for an account that was never synced.
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getLong(email, 0);
    }

    /**
     * Only ever raises the stored value, using the newest UID at index 0. For example, a stored 40
     * and a list topped by 55 give 55; a list topped by 30 leaves 40.
     */
    public static void setLastSeen(Context context, String email, List<Mail> mails) {
        if (!mails.isEmpty() && mails.get(0).uid > lastSeen(context, email)) {
            context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putLong(email, mails.get(0).uid).apply();
        }
    }

    /** Fetches an account's mail that came since the last sync; in the background it notifies the user of it. */
    abstract static class NewMailTask extends AsyncTask<Void, Void, List<Mail>> {
        final boolean background;
        final String email;
        final Context context;
        final Class<?> inbox;

        NewMailTask(boolean background, String email, Context context, Class<?> inbox) {
            this.background = background;
            this.inbox = inbox;
            this.email = email;
            // The application context is kept so a running task does not hold on to an activity.
            this.context = context.getApplicationContext();
        }

        abstract String server();

        abstract String token();

        @Override
        protected List<Mail> doInBackground(Void... voids) {
            // The token lookup runs here because both lookups block.
            String token = token();
            // A missing token, like a failed fetch, gives an empty list, which onPostExecute
            // treats as no new mail.
            if (token == null) return new ArrayList<>();
            try {
                return fetch(server(), email, token, lastSeen(context, email));
            } catch (Exception e) {
                Log.d(TAG, "Sync of " + email + " failed: " + e);
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<Mail> mails) {
            // Returning early on an empty list keeps showNewMail from reading get(0).
            if (mails.isEmpty()) return;
            setLastSeen(context, email, mails);
            // Foreground runs only advance the last seen UID. Only background runs post a
            // notification.
            if (background) new NotificationUtils(context).showNewMail(email, mails, inbox);
        }
    }

    /**
     * Gmail sync. The caller chooses whether it notifies, and a tap opens GmailInboxActivity.
     */
    public static class GetEmailsTask extends NewMailTask {
        public GetEmailsTask(boolean background, String email, Context context) {
            super(background, email, context, GmailInboxActivity.class);
        }

        @Override
        String server() {
            return Constant.GMAIL_IMAP;
        }

        @Override
        String token() {
            return gmailToken(context, email);
        }
    }

    /**
     * Hotmail sync. It always notifies, and it gets its token from the stored MSAL user
     * identifier.
     */
    public static class GetHotEmailsTask extends NewMailTask {
        final String uid;

        public GetHotEmailsTask(String email, String uid, Context context) {
            super(true, email, context, HotmailInboxActivity.class);
            this.uid = uid;
        }

        @Override
        String server() {
            return Constant.HOTMAIL_IMAP;
        }

        @Override
        String token() {
            return hotmailToken(context, uid);
        }
    }
}
