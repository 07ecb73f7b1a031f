// Stand-in for MSAL (Microsoft Authentication Library, not served here): a signed-in user.
package com.microsoft.identity.client;

public class User {
    private final String userIdentifier, displayableId;

    User(String userIdentifier, String displayableId) {
        this.userIdentifier = userIdentifier;
        this.displayableId = displayableId;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getDisplayableId() {
        return displayableId;
    }
}
