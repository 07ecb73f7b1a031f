/*
 * Drives the ad waterfall under Robolectric. Each test sets a network ordering, initialises the
 * AdHelpMain singleton against the test application, builds a plain activity and drains the main
 * looper so posted loads and callbacks finish before asserting. Interstitials are judged by
 * isInterOnScreen, the shown dialog and a counting callable; banners and natives by the views left
 * in a fresh content root; limits by the preference values and timing lists the vendors read.
 */
package com.ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.control.vendors.VendorAdHelp;
import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.ads.control.vendors.huawei.HuaweiAdHelp;
import com.ads.control.vendors.huawei.HuaweiSplashActivity;
import com.ads.control.vendors.mopub.MopubAdHelp;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.huawei.hms.ads.splash.SplashView;
import com.mopub.mobileads.MoPubInterstitial;
import com.utils.SharedPrefHelper;
import com.utils.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdHelpMainTest {
    AdHelpMain main;
    Activity activity;
    int runs;
    Callable<Void> counting = () -> {
        runs++;
        return null;
    };

    /**
     * Closes the ads database left by the previous test, then nulls each static singleton and
     * AdManagerAdHelp's per-name map, so getInstance builds new objects with no loaded ads.
     */
    @Before
    public void reset() throws Exception {
        if (AdHelpMain.getInstance().adsDatabase != null) AdHelpMain.getInstance().adsDatabase.close();
        for (Class<?> c : new Class<?>[]{AdHelpMain.class, FANAdHelp.class, MopubAdHelp.class, HuaweiAdHelp.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field map = AdManagerAdHelp.class.getDeclaredField("instanceMap");
        map.setAccessible(true);
        map.set(null, null);
    }

    void start(String... ordering) {
        // Set before getInstance and init so they see it; level n is the nth name given, as the
        // level-based tests below rely on.
        AdHelpMain.ordering = Arrays.asList(ordering);
        main = AdHelpMain.getInstance();
        main.init(RuntimeEnvironment.getApplication(), false, "test");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle();
    }

    /**
     * Runs the main-looper tasks that are due now, so posted ad callbacks have landed before the
     * next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call swaps in a new empty frame as content, so one test can check several placements
     * without leftovers.
     */
    FrameLayout root() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        return root;
    }

    /**
     * A filled placement hides the shimmer, shows the container and holds exactly one child whose
     * text names the network; the inner text is the failure message, showing what was rendered
     * instead.
     */
    static void assertFilled(View root, int containerId, String text) {
        assertEquals(View.GONE, root.findViewById(R.id.shimmer_container_ad).getVisibility());
        ViewGroup container = root.findViewById(containerId);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(shadowOf(container).innerText(), shadowOf(container).innerText().contains(text));
    }

    @Test
    public void eachNetworkServesTheInterstitialAndTheCallableRunsOnceItCloses() {
        for (String network : new String[]{"FAN", "MOPUB", "HUAWEI", "ADMANAGER"}) {
            start(network);
            main.loadInter(0, "test");
            idle();
            // Reset for each network so the count covers only this load, show and dismiss cycle.
            runs = 0;
            main.showInterstitial(counting, true, "test");
            idle();
            assertTrue(network, main.isInterOnScreen);
            // The callable waits while the ad is on screen and runs exactly once after its dialog
            // is dismissed.
            assertEquals(0, runs);
            ShadowDialog.getLatestDialog().dismiss();
            idle();
            assertFalse(network, main.isInterOnScreen);
            assertEquals(1, runs);
        }
    }

    /**
     * Nothing was loaded, so no dialog appears; across showInterstitial and the extra runInterCB
     * the callable still runs once in total.
     */
    @Test
    public void endOfTheWaterfallRunsTheCallableOnce() {
        start("FAN", "HUAWEI");
        main.showInterstitial(counting, false, "test");
        idle();
        main.runInterCB();
        assertEquals(1, runs);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isInterOnScreen);
    }

    /**
     * ADMANAGER_FLOOR at level 0 ends up with nothing loaded, and the load moves on to FAN at
     * level 1.
     */
    @Test
    public void loadInterMovesPastALevelWithoutAPlacement() {
        start("ADMANAGER_FLOOR", "FAN");
        main.loadInter(0, "test");
        idle();
        assertFalse(AdManagerAdHelp.getInstance("ADMANAGER_FLOOR").isInterLoaded());
        assertTrue(FANAdHelp.getInstance().isInterLoaded());
    }

    /**
     * With a one-name ordering, level 1 is past the end: the main load loads nothing and FAN's own
     * loadInter returns false for it.
     */
    @Test
    public void aLevelPastTheEndHasNoNetwork() {
        start("FAN");
        main.loadInter(1, "test");
        assertFalse(FANAdHelp.getInstance().loadInter(1, "test", true));
        idle();
        assertFalse(FANAdHelp.getInstance().isInterLoaded());
    }

    /**
     * With a 3600 s window and a limit of 6, a load needs the timing to be 3600 / 6 = 600 s old
     * less 10 s, that is 590 s: 300 s ago is refused and 591 s ago is allowed.
     */
    @Test
    public void loadLimitWaitsForTheShareOfTheWindowLessTenSeconds() {
        start("FAN");
        new SharedPrefHelper(null, activity).getEditor().putLong("FAN_limit_duration", 3600).putInt("FAN_limit", 6).commit();
        TinyDB tinyDB = new TinyDB(null, activity);
        tinyDB.putListLong("INTER_TIMINGS_FAN", new ArrayList<>(Arrays.asList(System.currentTimeMillis() - 300_000)));
        assertFalse(FANAdHelp.getInstance().loadInter(0, "test", true));
        tinyDB.putListLong("INTER_TIMINGS_FAN", new ArrayList<>(Arrays.asList(System.currentTimeMillis() - 591_000)));
        assertTrue(FANAdHelp.getInstance().loadInter(0, "test", true));
    }

    /**
     * With a 120 s duration, a timing 30 s old blocks the show and the callable runs at once; once
     * the youngest is 121 s old the ad shows and the callable waits.
     */
    @Test
    public void showLimitBlocksWhileAnyTimingIsYoungerThanTheDuration() {
        start("FAN");
        main.loadInter(0, "test");
        idle();
        new SharedPrefHelper(null, activity).getEditor().putLong("FAN_limit_duration", 120).commit();
        TinyDB tinyDB = new TinyDB(null, activity);
        long now = System.currentTimeMillis();
        tinyDB.putListLong("INTER_TIMINGS_FAN", new ArrayList<>(Arrays.asList(now - 500_000, now - 30_000)));
        main.showInterstitial(counting, false, "test");
        assertEquals(1, runs);
        assertFalse(main.isInterOnScreen);
        tinyDB.putListLong("INTER_TIMINGS_FAN", new ArrayList<>(Arrays.asList(now - 500_000, now - 121_000)));
        main.showInterstitial(counting, false, "test");
        idle();
        assertTrue(main.isInterOnScreen);
        // Still 1, from the blocked show; the displayed ad has not run it.
        assertEquals(1, runs);
    }

    /**
     * A full list of ten plus one display drops the oldest entry (1) and appends the current time,
     * leaving 2 to 10 followed by now.
     */
    @Test
    public void aDisplayAddsATimingAndOnlyTheLastTenAreKept() {
        start("FAN");
        TinyDB tinyDB = new TinyDB(null, activity);
        tinyDB.putListLong("INTER_TIMINGS_FAN", new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L)));
        VendorAdHelp fan = FANAdHelp.getInstance();
        fan.onInterDisplayed(0);
        ArrayList<Long> timings = fan.getInterTimings("FAN");
        assertEquals(10, timings.size());
        assertEquals(2L, (long) timings.get(0));
        assertTrue(timings.get(9) > 10L);
    }

    /**
     * The native banner preloaded at level 0 (FAN) is what ControlActivity puts into its
     * rootAdView on setup.
     */
    @Test
    public void controlActivityShowsThePreloadedNativeBannerInRootAdView() {
        start("FAN", "MOPUB");
        main.preloadNativeBanner(0, activity);
        idle();
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get();
        assertFilled(control.findViewById(R.id.rootAdView), R.id.ad_container, "Audience Network");
    }

    /**
     * Only level 2 natives and level 0 banners are preloaded. Rendering level 0's native still
     * shows MoPub and level 1's banner shows the HUAWEI banner, while direct loads at levels 0 and
     * 2 give Audience Network and MoPub.
     */
    @Test
    public void bannersAndNativesFallThroughToTheNextLevel() {
        start("FAN", "HUAWEI", "MOPUB");
        main.preloadNative(2, activity);
        main.preloadBanner(0, activity);
        idle();
        FrameLayout root = root();
        main.renderPreloadedNative(0, activity, root);
        assertFilled(root, R.id.ad_frame, "MoPub");
        root = root();
        main.renderPreloadedBanner(1, activity, root);
        assertFilled(root, R.id.ad_container, "HUAWEI banner");
        root = root();
        main.loadBanner(activity, root, 0);
        idle();
        assertFilled(root, R.id.ad_container, "Audience Network");
        root = root();
        main.loadNative(activity, root, 2);
        idle();
        assertFilled(root, R.id.ad_frame, "MoPub");
    }

    /**
     * Natives preloaded at levels 0 and 1 each render their own network's text. No banner was
     * preloaded, yet after idling the level 0 banner render shows the Audience Network banner.
     */
    @Test
    public void audienceNetworkAndHuaweiRenderWhatTheyPreloadAndLoad() {
        start("FAN", "HUAWEI");
        main.preloadNative(0, activity);
        main.preloadNative(1, activity);
        idle();
        FrameLayout root = root();
        main.renderPreloadedNative(0, activity, root);
        assertFilled(root, R.id.ad_frame, "Audience Network");
        root = root();
        main.renderPreloadedNative(1, activity, root);
        assertFilled(root, R.id.ad_frame, "HUAWEI Ads");
        root = root();
        main.renderPreloadedBanner(0, activity, root);
        idle();
        assertFilled(root, R.id.ad_container, "Audience Network banner");
        root = root();
        main.loadNative(activity, root, 0);
        idle();
        assertFilled(root, R.id.ad_frame, "Audience Network");
    }

    @Test
    public void adManagerReportsItsLoadOnceAndShowsWhenTheDelayIsBypassed() {
        start("ADMANAGER");
        main.loadInter(0, "test");
        idle();
        // One load writes exactly one onInterLoaded log row; with true as its last argument
        // showInter displays at once and returns true.
        assertEquals(1, main.adsDatabase.adLogDao().getAllLogs().stream().filter(l -> l.logStr.startsWith("onInterLoaded")).count());
        assertTrue(AdManagerAdHelp.getInstance("ADMANAGER").showInter(0, "test", true));
        idle();
        assertTrue(main.isInterOnScreen);
    }

    @Test
    public void huaweiSplashReportsLoadedShownAndDismissed() {
        start("HUAWEI");
        // The splash activity is built from the intent showSplash started; after SHOW_MILLIS of
        // looper time the splash is dismissed, clearing isInterOnScreen and finishing the
        // activity.
        HuaweiAdHelp.getInstance().showSplash(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HuaweiSplashActivity splash = Robolectric.buildActivity(HuaweiSplashActivity.class, intent).setup().get();
        idle();
        assertTrue(main.isInterOnScreen);
        ShadowLooper.idleMainLooper(SplashView.SHOW_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(main.isInterOnScreen);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void ratingOpensThePlayListingAndStopsTheCounting() {
        start("FAN");
        main.showDialogWithRating(activity, "Mail", "com.example.mail");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.example.mail", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.getSharedPreferences("apprating", 0).getBoolean("dontshowagain", false));
    }

    @Test
    public void logStoresAnAdLogRow() {
        start("FAN");
        // The static Log writes an ads database row with the tag and text as given.
        AdHelpMain.Log("T", "a line");
        assertTrue(main.adsDatabase.adLogDao().getAllLogs().stream().anyMatch(l -> "T".equals(l.logTag) && "a line".equals(l.logStr)));
    }

    /**
     * Both updateActivity and loadInter with an activity replace the MoPubInterstitial, checked by
     * identity, and the new one is ready or loaded after idling.
     */
    @Test
    public void mopubPublicCallsRebuildTheInterstitialOnTheActivity() {
        start("MOPUB");
        MopubAdHelp mopub = MopubAdHelp.getInstance();
        MoPubInterstitial before = mopub.mInterstitial;
        mopub.updateActivity(activity);
        idle();
        assertNotSame(before, mopub.mInterstitial);
        assertTrue(mopub.mInterstitial.isReady());
        before = mopub.mInterstitial;
        mopub.loadInter(activity, 0, "test");
        idle();
        assertNotSame(before, mopub.mInterstitial);
        assertTrue(mopub.isInterLoaded());
    }
}
