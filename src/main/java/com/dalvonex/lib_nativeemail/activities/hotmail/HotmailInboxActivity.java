package com.dalvonex.lib_nativeemail.activities.hotmail;

import com.dalvonex.lib_nativeemail.activities.gmail.GmailInboxActivity;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.data.SyncService;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;

/** The Hotmail account's inbox, read with a token got silently for the stored MSAL user. */
public class HotmailInboxActivity extends GmailInboxActivity {

    @Override
    protected String emailType() {
        return "Hotmail";
    }

    @Override
    protected String server() {
        return Constant.HOTMAIL_IMAP;
    }

    @Override
    protected String token(HotmailAdr account) {
        return SyncService.hotmailToken(this, account.getUID());
    }
}
