/*
 * Starts DebugAnalayticsActivity and checks that flurry_status_val reads enabled or disabled,
 * following the flurry_enabled boolean resource, and is coloured green or red to match.
 */
package com.talmetec;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ads.control.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugAnalayticsActivityTest {

    @Test
    public void showsTheFlagInItsColour() {
        DebugAnalayticsActivity activity = Robolectric.buildActivity(DebugAnalayticsActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.flurry_status_val);
        boolean enabled = activity.getResources().getBoolean(R.bool.flurry_enabled);
        assertEquals(enabled ? "enabled" : "disabled", status.getText().toString());
        // Compares resolved colour ints, so the view must use exactly these colour resources.
        assertEquals(activity.getResources().getColor(enabled ? R.color.green : R.color.red), status.getCurrentTextColor());
    }
}
