/*
 * Handles an incoming Firebase Dynamic Link that carries a referrer id: it shows the id on screen
 * and records it against the current Firebase user. onCreate resolves the link from the launching
 * intent. When the invitedby parameter is present, the referrer is written straight away for a
 * signed-in user, or after an anonymous sign-in creates one. The write always goes to
 * users/<uid>/referred_by under the reference ReferralDatabase returns, and setValue replaces any
 * earlier value.
 */
package com.quanerel;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.referral.ReferralDatabase;

public class DeepLinkActivity extends AppCompatActivity {

    public static String TAG = "DeepLinkActivity";

    /**
     * Only success is handled, so a failed anonymous sign-in writes no referral. On success, the
     * new user is read back from FirebaseAuth.
     */
    private void createAnonymousAccountWithReferrerInfo(final String referrerUid) {
        Log.d(TAG, "createAnonymousAccountWithReferrerInfo");
        FirebaseAuth.getInstance()
                .signInAnonymously()
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        Log.d(TAG, "success creating anonymous user");
                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                        addReferralInfo(firebaseUser, referrerUid);
                    }
                });
    }


    /**
     * user must be non-null; callers pass either the already signed-in user or the one just
     * created.
     */
    void addReferralInfo(FirebaseUser user, String referrerUid) {
        ReferralDatabase.getInstance()
                .child("users")
                .child(user.getUid())
                .child("referred_by")
                .setValue(referrerUid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.layout_deeplink_activity);

        // Registered with this activity, so the Task API drops the listener when the activity
        // stops.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // A null result means the intent carried no dynamic link, which leads to
                        // the "deeplink is null" log.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            Log.d(TAG, "deeplink not null");
                        }
                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

                        if (deepLink != null) {
                            // getBooleanQueryParameter is false when the parameter is missing or
                            // its value is false or 0, ignoring case. So a link ending
                            // ?invitedby=abc123 passes and gives referrerUid abc123, while
                            // ?invitedby=0 is treated as absent.
                            if (deepLink.getBooleanQueryParameter("invitedby", false)) {
                                String referrerUid = deepLink.getQueryParameter("invitedby");
                                TextView textView = findViewById(R.id.extra_info);
                                textView.setText(referrerUid);
                                Log.d(TAG, "referrerUid = " + referrerUid);

                                // With no signed-in user yet, one is created anonymously so the
                                // referral can be stored under its uid.
                                if (firebaseUser == null) {
                                    createAnonymousAccountWithReferrerInfo(referrerUid);
                                } else {
                                    Log.i(TAG, "user is not null");
                                    addReferralInfo(firebaseUser, referrerUid);
                                }
                            } else {
                                Log.e(TAG, "invited by tag doesn't exist");
                            }

                        } else {
                            Log.e(TAG, "deeplink is null");
                        }
                    }
                });
    }
}
