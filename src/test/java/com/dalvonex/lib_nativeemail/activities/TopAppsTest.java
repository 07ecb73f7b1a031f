/*
 * Drives the compose screen and the quick-apps screen under Robolectric to check the top-apps
 * grid: its item count and first title, the view intent that a tap starts, and the screen that the
 * view-all link opens. A second test feeds renderData a JSON list whose second entry lacks its url
 * key. It expects the resulting JSONException to leave the grid with no adapter. Every test starts
 * from the empty AdHelpMain.ordering that the @Before method sets.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.compose.ComposeActivity;
import com.dalvonex.lib_nativeemail.models.QuickAppInstance;
import com.utils.CustomGridView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TopAppsTest {

    @Before
    public void noAdNetwork() {
        // A fresh empty list is assigned before every test, so neither test inherits an ordering
        // left by the other.
        AdHelpMain.ordering = new ArrayList<>();
    }

    @Test
    public void composeShowsTheTopAppsATapOpensItsAddressInACustomTabAndViewAllOpensQuickApps() {
        // A SENDTO intent with an empty mailto URI is what brings up the compose screen here;
        // setup runs create, start and resume so the grid is laid out before it is read.
        ComposeActivity a = Robolectric.buildActivity(ComposeActivity.class,
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))).setup().get();
        GridView grid = a.findViewById(R.id.topAppsGrid);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Drive", ((QuickAppInstance) grid.getAdapter().getItem(0)).getTitle());
        // performItemClick on position 0 fires the grid's item listener; the view passed in is
        // built by the grid's own adapter.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://drive.google.com", opened.getDataString());
        // The session extra shows the intent was built through CustomTabsIntent rather than as a
        // plain view intent.
        assertTrue(opened.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        a.findViewById(R.id.view_all_quickapps).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(QuickAppsActivity.class.getName(), all.getComponent().getClassName());
        // Robolectric records the started intent but does not run it, so it is handed to
        // buildActivity to bring up the screen it names.
        QuickAppsActivity quick = Robolectric.buildActivity(QuickAppsActivity.class, all).setup().get();
        assertEquals(6, ((GridView) quick.findViewById(R.id.topAppsGrid)).getAdapter().getCount());
    }

    @Test
    public void anEntryMissingAKeyLeavesTheGridEmpty() throws Exception {
        QuickAppsActivity a = Robolectric.buildActivity(QuickAppsActivity.class).setup().get();
        CustomGridView grid = new CustomGridView(a, null);
        try {
            // The first entry is complete and the second omits url, so parsing throws partway
            // through and no adapter may be left set from the first entry alone.
            a.renderData(grid, new JSONObject("{\"apps\":[{\"vendor\":\"v\",\"url\":\"https://a.example\",\"title\":\"A\"},"
                    + "{\"vendor\":\"v\",\"title\":\"B\"}]}"));
            fail();
        } catch (JSONException expected) {
        }
        assertNull(grid.getAdapter());
    }
}
