package com.dalvonex.lib_nativeemail.activities.hotmail;

import com.dalvonex.lib_nativeemail.activities.gmail.GmailComposeActivity;
import com.dalvonex.lib_nativeemail.data.Constant;

/** Writes and sends a message from the Hotmail account with the MSAL token given as "Token". */
public class HotmailComposeActivity extends GmailComposeActivity {

    @Override
    protected String server() {
        return Constant.HOTMAIL_SMTP;
    }

    @Override
    protected String token() {
        return getIntent().getStringExtra("Token");
    }
}
