// Stand-in for MSAL (Microsoft Authentication Library, not served here). A plain sign-in: the
// interactive request signs in the account that the user gives (the login hint) and remembers it
// in the app's preferences per client id; silent requests give a new token to a remembered user
// and fail for any other. Callbacks come later on the main thread, as the library's do.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class PublicClientApplication {
    private final SharedPreferences users;

    public PublicClientApplication(Context context, String clientId) {
        users = context.getSharedPreferences("msal." + clientId, Context.MODE_PRIVATE);
    }

    public void acquireToken(Activity activity, String[] scopes, String loginHint, AuthenticationCallback callback) {
        if (TextUtils.isEmpty(loginHint) || !loginHint.contains("@")) {
            deliver(callback, null, new MsalClientException("No account was given"));
            return;
        }
        String uid = null;
        for (String id : users.getAll().keySet()) {
            if (loginHint.equalsIgnoreCase(users.getString(id, null))) uid = id;
        }
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            users.edit().putString(uid, loginHint).commit();
        }
        deliver(callback, new AuthenticationResult(UUID.randomUUID().toString(), new User(uid, loginHint)), null);
    }

    public User getUser(String userIdentifier) throws MsalClientException {
        String name = userIdentifier == null ? null : users.getString(userIdentifier, null);
        return name == null ? null : new User(userIdentifier, name);
    }

    public AuthenticationResult acquireTokenSilentSync(String[] scopes, User user) throws MsalException {
        if (user == null || getUser(user.getUserIdentifier()) == null) {
            throw new MsalUiRequiredException("No signed-in user: interactive sign-in required");
        }
        return new AuthenticationResult(UUID.randomUUID().toString(), user);
    }

    public void acquireTokenSilentAsync(String[] scopes, User user, AuthenticationCallback callback) {
        try {
            deliver(callback, acquireTokenSilentSync(scopes, user), null);
        } catch (MsalException e) {
            deliver(callback, null, e);
        }
    }

    private static void deliver(AuthenticationCallback callback, AuthenticationResult result, MsalException error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) callback.onError(error);
            else callback.onSuccess(result);
        });
    }
}
