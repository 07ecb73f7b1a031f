// Stand-in for MSAL (Microsoft Authentication Library, not served here): see PublicClientApplication.
package com.microsoft.identity.client;

public class MsalServiceException extends MsalException {
    public MsalServiceException(String message) {
        super(message);
    }
}
