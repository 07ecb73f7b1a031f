/*
 * Plain data holder for one stored account, saved through DBFlow's BaseModel. Every member is a
 * private field with a getter and setter and no checks.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A stored mail account (row of HotmailAdr_Table): its address, the sign-in user id, "Gmail" or
 * "Hotmail", and whether it is the default account.
 */
public class HotmailAdr extends BaseModel {

    private int id;
    private String email;
    /**
     * User identifier from MSAL for Microsoft accounts. HotmailInboxActivity and GetHotEmailsTask
     * pass it to SyncService.hotmailToken to find the signed-in user.
     */
    private String uid;
    /**
     * Matched as text: the inbox screens query "Gmail" or "Hotmail", and AccountsAdapter shows no
     * type when it is "AddAccount".
     */
    private String emailType;
    /**
     * Read by the inbox screens to choose an account when no address is given. New objects start
     * as false.
     */
    private boolean isDefault;
    private String nextPageToken;
    private String pageno;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getEmailType() {
        return emailType;
    }

    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getPageno() {
        return pageno;
    }

    public void setPageno(String pageno) {
        this.pageno = pageno;
    }
}
