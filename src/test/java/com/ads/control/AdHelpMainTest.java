package com.ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.huawei.HuaweiAdHelp;
import com.ads.control.vendors.mopub.MopubAdHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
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

    @Before
    public void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{AdHelpMain.class, FANAdHelp.class, MopubAdHelp.class, HuaweiAdHelp.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    void start(String... ordering) {
        AdHelpMain.ordering = Arrays.asList(ordering);
        main = AdHelpMain.getInstance();
        main.init(RuntimeEnvironment.getApplication(), false, "test");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachNetworkServesTheInterstitialAndTheCallableRunsOnceItCloses() {
        for (String network : new String[]{"FAN", "MOPUB", "HUAWEI"}) {
            start(network);
            main.loadInter(0, "test");
            idle();
            runs = 0;
            main.showInterstitial(counting, true, "test");
            idle();
            assertTrue(network, main.isInterOnScreen);
            assertEquals(0, runs);
            ShadowDialog.getLatestDialog().dismiss();
            idle();
            assertFalse(network, main.isInterOnScreen);
            assertEquals(1, runs);
        }
    }
}
