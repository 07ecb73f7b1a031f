// Stand-in for MSAL (Microsoft Authentication Library, not served here): see PublicClientApplication.
package com.microsoft.identity.client;

public class MsalUiRequiredException extends MsalException {
    public MsalUiRequiredException(String message) {
        super(message);
    }
}
