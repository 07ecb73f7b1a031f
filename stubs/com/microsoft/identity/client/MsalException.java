// Stand-in for MSAL (Microsoft Authentication Library, not served here): see PublicClientApplication.
package com.microsoft.identity.client;

public class MsalException extends Exception {
    public MsalException(String message) {
        super(message);
    }
}
