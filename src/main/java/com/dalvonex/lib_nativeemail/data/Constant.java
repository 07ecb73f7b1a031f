package com.dalvonex.lib_nativeemail.data;

public class Constant {

    // Asked of MSAL for the Hotmail (Outlook) account: its mailbox over IMAP and sending over SMTP
    public static final String[] SCOPES = {"https://outlook.office.com/IMAP.AccessAsUser.All",
            "https://outlook.office.com/SMTP.Send"};

    // Google accounts on the device (AccountManager) and the OAuth2 scope of Gmail's IMAP and SMTP
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    public static final String GMAIL_SCOPE = "oauth2:https://mail.google.com/";

    // Mail servers as protocol://host:port; a system property of the same name sets another one
    public static String GMAIL_IMAP = System.getProperty("gmail.imap", "imaps://imap.gmail.com:993");
    public static String GMAIL_SMTP = System.getProperty("gmail.smtp", "smtps://smtp.gmail.com:465");
    public static String HOTMAIL_IMAP = System.getProperty("hotmail.imap", "imaps://outlook.office365.com:993");
    public static String HOTMAIL_SMTP = System.getProperty("hotmail.smtp", "smtp://smtp.office365.com:587");
}
