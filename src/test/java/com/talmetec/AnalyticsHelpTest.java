/*
 * Checks AnalyticsHelp's output through Robolectric's ShadowLog: events and errors reach the
 * FirebaseAnalytics and AppEventsLogger tags, exception messages are cut short, and a blocked main
 * thread is reported as an ANR. Each test first inits the singleton with the test application and
 * then clears the log, so the lists read back hold only that test's own lines.
 */
package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelpTest {

    @Before
    public void init() {
        AnalyticsHelp.getInstance().init(RuntimeEnvironment.getApplication(), Object.class, false);
        ShadowLog.clear(); // what the app's start logged
    }

    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void eventsAndErrorsReachBothLoggers() {
        AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INTER_SHOWN, null);
        AnalyticsHelp.getInstance().logError("u1", "no network");
        for (String tag : new String[]{"FirebaseAnalytics", "AppEventsLogger"}) {
            List<String> events = logged(tag);
            // Exactly two lines per tag, in call order; the error line carries its text under msg.
            assertEquals(2, events.size());
            assertTrue(events.get(0).startsWith("inter_shown "));
            assertTrue(events.get(1).startsWith("error ") && events.get(1).contains("msg=no network"));
        }
    }

    @Test
    public void exceptionMessageIsCutTo14Characters() {
        AnalyticsHelp.getInstance().logException("u1", new Exception("Connection reset by peer"));
        AnalyticsHelp.getInstance().logException("u1", new Exception("short"));
        AnalyticsHelp.getInstance().logException("u1", new Exception());
        List<String> events = logged("FirebaseAnalytics");
        // "Connection reset by peer" has 24 characters and keeps its first 14, "Connection res";
        // "short" is kept whole, and a null message prints as null. [,}] checks that msg ends
        // there, before the next entry or the closing brace.
        assertTrue(events.get(0).matches("exception .*msg=Connection res[,}].*"));
        assertTrue(events.get(1).matches("exception .*msg=short[,}].*"));
        assertTrue(events.get(2).matches("exception .*msg=null[,}].*"));
    }

    @Test
    public void blockedMainThreadIsReportedAsAnr() throws Exception {
        // The listener counts the latch down, and await gives up after 10 seconds, which fails the
        // test.
        CountDownLatch anr = new CountDownLatch(1);
        AnalyticsHelp.getInstance().setANRListenerForApp(anr::countDown);
        // The test holds the main thread: its looper never runs the watchdog's tick.
        assertTrue(anr.await(10, TimeUnit.SECONDS));
        // The report's first line under the FirebaseCrashlytics tag must mention ANR.
        assertTrue(logged("FirebaseCrashlytics").get(0).contains("ANR"));
    }
}
