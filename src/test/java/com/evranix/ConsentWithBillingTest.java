/*
 * Exercises two consent base activities under Robolectric, one driven by MoPub's consent manager
 * and one by a Google consent form, and checks that each ends by running the callback that
 * subclasses set before super.onCreate. moPub resets MoPub's static state by reflection. idle
 * advances the main looper's clock, so delayed retries and proceed calls can be timed to the
 * millisecond. The last test reads GDPRHelp's consent flags and, through reflection, the npa extra
 * that AdManagerAdHelp puts on its ad request. The @After method restores the debug flag and the
 * default time zone that tests change.
 */
package com.evranix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.ads.control.AdHelpMain;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentDialogActivity;
import com.mopub.common.privacy.PersonalInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class ConsentWithBillingTest {

    /** How an app uses the base: the callback is set before super.onCreate. */
    public static class MoPubConsent extends GDPRAppCompatActivityWithBilling {
        /**
         * Counts callback runs; tests assert it is 0 before the expected delay and exactly 1 after
         * it.
         */
        int proceeded;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The callback goes in before super.onCreate; NoCallback below shows that the base
            // throws otherwise.
            setCallback(() -> ++proceeded);
            super.onCreate(savedInstanceState);
        }
    }

    public static class GoogleConsent extends GDPRAppCompatActivityGoogleWithBilling {
        int proceeded;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            setCallback(() -> ++proceeded);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Sets no callback, so creating it hits the base class's check in
     * withoutCallbackOnCreateThrows.
     */
    public static class NoCallback extends GDPRAppCompatActivityWithBilling {
    }

    /** MoPub as in a new process: its consent manager (if any) and whether its start has finished. */
    static PersonalInfoManager moPub(boolean manager, boolean initialized) throws Exception {
        // A null manager models MoPub before its consent manager exists; otherwise a fresh manager
        // on the application context is used.
        PersonalInfoManager m = manager ? new PersonalInfoManager(RuntimeEnvironment.getApplication()) : null;
        // personalInfoManager and initialized are private statics, so reflection sets both before
        // each test builds an activity.
        Field f = MoPub.class.getDeclaredField("personalInfoManager");
        f.setAccessible(true);
        f.set(null, m);
        f = MoPub.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.set(null, initialized);
        return m;
    }

    static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task due by
        // then, so idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The default zone is captured when the test instance is built, so release can restore it
     * whatever zone a test sets.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void release() {
        AdHelpMain.DEBUG = false;
        TimeZone.setDefault(zone);
    }

    @Test
    public void moPubDialogIsAnsweredThenProceedsOnResume() throws Exception {
        moPub(true, true);
        // With DEBUG on, the dialog is expected without any European time zone being set, unlike
        // the next test, where DEBUG is off.
        AdHelpMain.DEBUG = true;
        ActivityController<MoPubConsent> c = Robolectric.buildActivity(MoPubConsent.class).setup();
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConsentDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The consent activity is built from the captured intent so that its own dialog appears;
        // the negative button then answers it.
        Robolectric.buildActivity(ConsentDialogActivity.class, dialog).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Pausing and resuming triggers the proceed step, which waits one second: the count is 0
        // after 999 ms and 1 after one more millisecond.
        c.pause().resume();
        idle(999);
        assertEquals(0, c.get().proceeded);
        idle(1);
        assertEquals(1, c.get().proceeded);
    }

    @Test
    public void moPubAsksInAEuropeanTimeZoneOutsideDebug() throws Exception {
        moPub(true, true);
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        Robolectric.buildActivity(MoPubConsent.class).setup();
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConsentDialogActivity.class.getName(), dialog.getComponent().getClassName());
    }

    @Test
    public void retriesThreeTimesWhileMoPubIsNotInitialisedThenProceeds() throws Exception {
        moPub(true, false);
        AdHelpMain.DEBUG = true;
        MoPubConsent a = Robolectric.buildActivity(MoPubConsent.class).setup().get();
        // After 6000 ms with initialized still false, three retries are logged and the callback
        // has not run; a further second of idling gives its single run.
        idle(6000);
        long retries = ShadowLog.getLogsForTag(GDPRAppCompatActivityWithBilling.TAG).stream()
                .filter(l -> l.msg.startsWith("let's try GDPR again")).count();
        assertEquals(3, retries);
        assertEquals(0, a.proceeded);
        idle(1000);
        assertEquals(1, a.proceeded);
    }

    @Test
    public void proceedsWhenNoDialogIsNeeded() throws Exception {
        moPub(true, true);
        // A non-European zone with DEBUG off needs no dialog, so the callback runs within a
        // second.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        MoPubConsent a = Robolectric.buildActivity(MoPubConsent.class).setup().get();
        idle(1000);
        assertEquals(1, a.proceeded);
    }

    @Test
    public void googleConsentEndsInTheCallbackOnEveryPath() {
        // Consent required: the form is shown and answered.
        GoogleConsent a = Robolectric.buildActivity(GoogleConsent.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Answering the form with the positive button leads to exactly one callback run after a
        // second.
        idle(1000);
        assertEquals(1, a.proceeded);
        // Consent obtained: no form.
        int dialogs = ShadowDialog.getShownDialogs().size();
        a = Robolectric.buildActivity(GoogleConsent.class).setup().get();
        idle(1000);
        assertEquals(1, a.proceeded);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // No network: the update fails.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the consent update fail; the callback must still run
        // once.
        shadowOf(cm).setActiveNetworkInfo(null);
        a = Robolectric.buildActivity(GoogleConsent.class).setup().get();
        idle(1000);
        assertEquals(1, a.proceeded);
    }

    @Test
    public void withoutCallbackOnCreateThrows() {
        try {
            Robolectric.buildActivity(NoCallback.class).create();
            // Reaching this line means create did not throw, which fails the test.
            throw new AssertionError("created");
        } catch (RuntimeException e) {
            assertEquals("callback needs to be set before calling onCreate", e.getMessage());
        }
    }

    static void consent(boolean valid, boolean legitimateInterest) throws Exception {
        assertEquals(valid, GDPRHelp.hasGivenValidConsent());
        assertEquals(legitimateInterest, GDPRHelp.isLegitimateInterest());
        // The Ad Manager request asks for non-personalised ads exactly when there is no legitimate interest.
        Method request = AdManagerAdHelp.class.getDeclaredMethod("getAdRequest", String.class);
        request.setAccessible(true);
        Field extras = AdRequest.class.getDeclaredField("networkExtras");
        extras.setAccessible(true);
        Bundle npa = ((Map<Class<?>, Bundle>) extras.get(request.invoke(AdManagerAdHelp.getInstance("ADMANAGER"), "INTER"))).get(AdMobAdapter.class);
        // The expected npa value is the string 1 when there is no legitimate interest and absent
        // otherwise; a missing bundle counts as absent.
        assertEquals(legitimateInterest ? null : "1", npa == null ? null : npa.getString("npa"));
    }

    @Test
    public void consentStatusRules() throws Exception {
        // With no manager, consent reads as not valid but with legitimate interest; a fresh,
        // initialised manager gives the same result.
        moPub(false, false);
        consent(false, true);
        PersonalInfoManager m = moPub(true, true);
        consent(false, true);
        // Granting makes consent valid; revoking keeps it valid but removes legitimate interest,
        // so the request then asks for non-personalised ads.
        m.grantConsent();
        consent(true, true);
        m.revokeConsent();
        consent(true, false);
    }
}
