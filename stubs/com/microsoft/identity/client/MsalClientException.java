// Stand-in for MSAL (Microsoft Authentication Library, not served here): see PublicClientApplication.
package com.microsoft.identity.client;

public class MsalClientException extends MsalException {
    public MsalClientException(String message) {
        super(message);
    }
}
