// Stand-in for MSAL (Microsoft Authentication Library, not served here): see PublicClientApplication.
package com.microsoft.identity.client;

public interface AuthenticationCallback {
    void onSuccess(AuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
