/*
 * Robolectric tests for the main sections screen: its toolbar and navigation, the cross-promotion
 * grid loaded from a local server, the exit and rating dialogs on back, interstitials on resume,
 * and the file tools that open a picker and then a viewer. Ads are steered only through
 * AdHelpMain.ordering, which is reset before each test, and idle() drains the main looper after
 * each step that posts work. next() pops the next started intent from the shadow activity, so
 * every call consumes one and a second call sees the intent after it.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.tools.OCRActivity;
import com.dalvonex.lib_nativeemail.activities.tools.PDFViewerActivity;
import com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity;
import com.squareup.picasso.PicassoProvider;
import com.xpromo.XpromoHelper;
import com.xpromo.server.XpromoServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    @Before
    public void noAdNetwork() {
        AdHelpMain.ordering = new ArrayList<>(); // each interstitial's callback runs at once
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsItsSectionsTheCrossPromotionArmsTheAlarmAndOpensHome() throws Exception {
        // Registers Picasso's provider so Picasso has a context when the grid loads its icons.
        Robolectric.setupContentProvider(PicassoProvider.class);
        XpromoServer xpromo = new XpromoServer("/xpromo");
        // Set before the activity is built so the screen fetches the promotion list from this
        // local server.
        XpromoHelper.xpromoUrl = xpromo.url("xpromo.json");
        ControlActivity a = Robolectric.buildActivity(ControlActivity.class).setup().get();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("Email", toolbar.getTitle().toString());
        // The toolbar's first child is its title TextView, whose colour must be the orange
        // resource.
        assertEquals(a.getResources().getColor(R.color.orange), ((TextView) toolbar.getChildAt(0)).getCurrentTextColor());
        // Exactly one navigation item is shown.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.nav_container)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.tool_scan_pdf).getVisibility());
        // Opening the screen schedules an alarm.
        assertNotNull(shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        GridView grid = a.findViewById(R.id.xpromoContainer);
        // The list arrives on another thread, so poll up to 100 times at 50 ms, about five
        // seconds, draining the looper each time until the adapter appears.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        xpromo.stop();
        // The served list holds two entries.
        assertEquals(2, grid.getAdapter().getCount());
        // Item 0 is a plain entry and item 1 an ad, told apart by whether the is_ad badge is
        // visible.
        View plain = grid.getAdapter().getView(0, null, grid), ad = grid.getAdapter().getView(1, null, grid);
        assertEquals("PDF Reader", ((TextView) plain.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.is_ad).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.is_ad).getVisibility());
        // Clicking the ad entry opens its store page through a market URI.
        ad.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.calendarplus"), next(a).getData());
        ((LinearLayout) a.findViewById(R.id.nav_container)).getChildAt(0).performClick();
        assertEquals(WelComeActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitDialogTwiceThenTheRatingUntilDontShowAgain() {
        ControlActivity a = Robolectric.buildActivity(ControlActivity.class).setup().get();
        // The rating message is formatted with the app name.
        String exit = a.getString(R.string.ads_exit_message), rate = a.getString(R.string.ads_rate_message, a.getString(R.string.app_name));
        // Back shows the exit dialog on the first two presses and the rating dialog from the third
        // on, while the rating has not been turned off.
        for (String expected : new String[]{exit, exit, rate, rate}) {
            a.onBackPressed();
            assertEquals(expected, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Setting dontshowagain in the apprating preferences turns the rating off; commit writes
        // it before the next press reads it.
        a.getSharedPreferences("apprating", Context.MODE_PRIVATE).edit().putBoolean("dontshowagain", true).commit();
        a.onBackPressed();
        assertEquals(exit, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(a.getString(R.string.app_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()); // the branding
        // The positive button of the exit dialog finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anInterstitialOnEachResumeUnlessAdmobIsInTheOrdering() {
        // One pass without ADMOB and one with it; each pass builds and destroys its own activity.
        for (boolean admob : new boolean[]{false, true}) {
            AdHelpMain.ordering = admob ? Arrays.asList("ADMOB", "FAN") : Arrays.asList("FAN");
            ActivityController<ControlActivity> c = Robolectric.buildActivity(ControlActivity.class).setup();
            // The shimmer slot is present only when ADMOB is not in the ordering.
            assertEquals(admob, c.get().findViewById(R.id.rootAdView).findViewById(R.id.shimmer_container_ad) == null); // the native banner's slot
            // Preloads an interstitial so the resume below has one to show.
            AdHelpMain.getInstance().loadInter(0, "test");
            idle();
            // A pause followed by a resume is what brings the interstitial up.
            c.pause().resume();
            idle();
            // The interstitial is expected on screen only without ADMOB.
            assertEquals(!admob, AdHelpMain.getInstance().isInterOnScreen);
            // Dismissed so the next pass starts with no dialog open.
            if (!admob) ShadowDialog.getLatestDialog().dismiss();
            idle();
            c.destroy();
        }
    }

    @Test
    public void aPickedFileOpensItsToolOnceTheAdCloses() {
        // FAN only, so an interstitial can show on the resume that follows the picker.
        AdHelpMain.ordering = Arrays.asList("FAN");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ControlActivity> c = Robolectric.buildActivity(ControlActivity.class).setup();
        AdHelpMain.getInstance().loadInter(0, "test");
        idle();
        c.get().findViewById(R.id.tool_view_pdf).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(c.get()).getNextStartedActivityForResult();
        // Drops the chooser intent the tool also starts, so later next() calls see only what
        // follows the result.
        next(c.get());
        // as Android hands the picker's answer back: restart, the result, then the resume
        c.pause().stop().restart();
        // The picker's answer carries the picked file's content URI.
        shadowOf(c.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/a")));
        c.resume();
        idle();
        // The ad is on screen, so the tool must not open yet.
        assertNull(next(c.get()));
        // Closing the interstitial lets the pending tool open.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(PDFViewerActivity.class.getName(), next(c.get()).getComponent().getClassName());
    }

    @Test
    public void eachToolOpensItsScreenThroughItsRequestCode() {
        ControlActivity a = Robolectric.buildActivity(ControlActivity.class).setup().get();
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.tool_view_pdf).performClick();
        // Without read permission the pdf tool asks for it, which shows up as a for-result start
        // with READ_PERMISSION_CODE.
        assertEquals(BaseSectionsActivity.READ_PERMISSION_CODE, s.getNextStartedActivityForResult().requestCode);
        next(a); // the permission request
        assertNull(next(a)); // and no picker

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri file = Uri.parse("content://files/a");
        // Each row gives the tool's view id, the picker request code it must use and the screen a
        // picked file opens.
        Object[][] cases = {{R.id.tool_view_pdf, 1001, PDFViewerActivity.class}, {R.id.tool_ocr, 1002, OCRActivity.class}};
        for (Object[] c : cases) {
            a.findViewById((Integer) c[0]).performClick();
            ShadowActivity.IntentForResult picker = s.getNextStartedActivityForResult();
            assertEquals(c[1], picker.requestCode);
            // Each picker also shows up as an ACTION_CHOOSER start, which next() consumes here.
            assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());
            // A cancelled picker opens nothing.
            s.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            assertNull(s.peekNextStartedActivity());
            // An OK answer with a file opens the tool's screen with that same URI.
            s.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
            Intent opened = next(a);
            assertEquals(((Class<?>) c[2]).getName(), opened.getComponent().getClassName());
            assertEquals(file, opened.getData());
        }
        // The QR tool opens its screen directly, with no picker.
        a.findViewById(R.id.tool_scan_qr).performClick();
        assertEquals(QRScanActivity.class.getName(), next(a).getComponent().getClassName());
        try {
            // A request code that no tool uses must throw IllegalStateException rather than be
            // ignored.
            a.onActivityResult(7, Activity.RESULT_OK, null);
            fail("an unknown request code throws");
        } catch (IllegalStateException expected) {
        }
    }
}
