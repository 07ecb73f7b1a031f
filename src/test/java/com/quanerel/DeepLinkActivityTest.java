/*
 * Opens DeepLinkActivity with VIEW intents under Robolectric and checks two results: the text in
 * its extra_info view, and the referred_by value stored under users/<uid> in ReferralDatabase.
 * Each test starts signed out because the @Before clears FirebaseAuth's static instance field by
 * reflection.
 */
package com.quanerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.ads.control.R;
import com.google.firebase.auth.FirebaseAuth;
import com.referral.ReferralDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Before
    public void signedOut() throws Exception {
        Field instance = FirebaseAuth.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A null link gives an intent with no data. The main looper is idled so that work the activity
     * posted has run before the text is read.
     */
    static String open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.extra_info)).getText().toString();
    }

    static Object referredBy(String uid) {
        return ReferralDatabase.getInstance().child("users").child(uid).child("referred_by").get().getResult().getValue();
    }

    @Test
    public void referrerIsShownAndStoredForANewAnonymousUser() {
        // The invitedby value sits inside the URL-encoded link parameter, so friend42 only shows
        // if it is decoded. A current user exists afterwards even though none was signed in.
        assertEquals("friend42", open("https://emailfastsecure.page.link/?link=https%3A%2F%2Fexample.com%2F%3Finvitedby%3Dfriend42"));
        assertEquals("friend42", referredBy(FirebaseAuth.getInstance().getCurrentUser().getUid()));
    }

    @Test
    public void referrerIsStoredForTheSignedInUser() {
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Here invitedby is on the URL itself. The uid stays the same, so the signed-in user is
        // kept rather than replaced.
        assertEquals("friend7", open("https://example.com/?invitedby=friend7"));
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("friend7", referredBy(uid));
    }

    @Test
    public void linkWithoutInvitedbyOrNoLinkIsOnlyLogged() {
        // Neither case shows text, and neither creates a user.
        assertEquals("", open("https://example.com/?other=1"));
        assertEquals("", open(null));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
