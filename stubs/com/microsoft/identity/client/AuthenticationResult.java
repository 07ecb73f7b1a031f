// Stand-in for MSAL (Microsoft Authentication Library, not served here): a token issued to a user.
package com.microsoft.identity.client;

public class AuthenticationResult {
    private final String accessToken;
    private final User user;

    AuthenticationResult(String accessToken, User user) {
        this.accessToken = accessToken;
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public User getUser() {
        return user;
    }
}
