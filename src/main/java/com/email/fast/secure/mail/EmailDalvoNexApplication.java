/*
 * Application class whose onCreate only runs MailBoxApplication's own startup, adding nothing.
 */
package com.email.fast.secure.mail;

import com.dalvonex.lib_nativeemail.MailBoxApplication;

public class EmailDalvoNexApplication extends MailBoxApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
