package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The app's database, registered by MailBoxApplication: the accounts (HotmailAdr) and the Gmail
 * labels (Label_Gmail).
 */
public class AppDatabase extends DatabaseDefinition {

    public static final String NAME = "AppDatabase";

    public AppDatabase() {
        addModelAdapter(new HotmailAdr_Table(this));
        addModelAdapter(new Label_Gmail_Table(this));
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }
}
