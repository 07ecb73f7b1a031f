/*
 * Plain data holder for one label row of an account, saved through DBFlow's BaseModel. Every
 * member is a private field with a getter and setter and no checks.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A Gmail label of an account (row of Label_Gmail_Table).
 */
public class Label_Gmail extends BaseModel {

    /**
     * Local row id, separate from label_id.
     */
    private int id;
    /**
     * The label's identifier, kept as text.
     */
    private String label_id;
    private String displayName;
    private String email;
    /**
     * Identifier of the parent, kept as text. The code does not check that it matches any other
     * row.
     */
    private String parentFolderId;
    /**
     * This count and the unread and total counts below are strings. They must be parsed before any
     * arithmetic, and they are null until set.
     */
    private String childFolderCount;
    private String unreadItemCount;
    private String totalItemCount;
    /**
     * Primitive int, so it is 0 until set.
     */
    private int sortorder;
    private String typelable;
    private String labelListVisibility;
    private String messageListVisibility;
    /**
     * Primitive boolean, so it is false until set.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public String getChildFolderCount() {
        return childFolderCount;
    }

    public void setChildFolderCount(String childFolderCount) {
        this.childFolderCount = childFolderCount;
    }

    public String getUnreadItemCount() {
        return unreadItemCount;
    }

    public void setUnreadItemCount(String unreadItemCount) {
        this.unreadItemCount = unreadItemCount;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(String totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public int getSortorder() {
        return sortorder;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    public String getTypelable() {
        return typelable;
    }

    public void setTypelable(String typelable) {
        this.typelable = typelable;
    }

    public String getLabelListVisibility() {
        return labelListVisibility;
    }

    public void setLabelListVisibility(String labelListVisibility) {
        this.labelListVisibility = labelListVisibility;
    }

    public String getMessageListVisibility() {
        return messageListVisibility;
    }

    public void setMessageListVisibility(String messageListVisibility) {
        this.messageListVisibility = messageListVisibility;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
