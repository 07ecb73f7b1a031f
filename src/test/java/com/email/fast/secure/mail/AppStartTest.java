/*
 * Checks the application's start under Robolectric, which creates the app's Application subclass
 * before each test. One test expects its resources to be the ones MailBoxApplication exposes, the
 * account table to be open and empty, and the launcher entry to be the welcome screen. The other
 * calls onCreate again to check that it fills AdHelpMain.ordering when that is null and keeps a
 * list that is already set.
 */
package com.email.fast.secure.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.MailBoxApplication;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theApplicationOpensTheDatabaseAndTheLauncherShowsWelcome() {
        EmailDalvoNexApplication app = (EmailDalvoNexApplication) RuntimeEnvironment.getApplication();
        assertSame(app.getResources(), MailBoxApplication.getAppResources());
        assertTrue(new Select().from(HotmailAdr.class).queryList().isEmpty());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelComeActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void theDefaultOrderingIsSetOnlyWhenNoneIs() {
        EmailDalvoNexApplication app = (EmailDalvoNexApplication) RuntimeEnvironment.getApplication();
        // Calling onCreate a second time on the same instance is what lets the test see the
        // default applied in one case and skipped in the other.
        AdHelpMain.ordering = null;
        app.onCreate();
        assertEquals(Arrays.asList("FAN", "MOPUB", "ADMANAGER"), AdHelpMain.ordering);
        AdHelpMain.ordering = Arrays.asList("ADMOB");
        app.onCreate();
        assertEquals(Arrays.asList("ADMOB"), AdHelpMain.ordering);
    }
}
