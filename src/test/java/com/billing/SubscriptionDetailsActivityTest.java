/*
 * Checks the subscription details screen. It takes light or dark colours from the isDark extra or,
 * without one, from the static ProActivity.isDark. Plan rows read Active or Inactive from what the
 * test store reports as owned, and tapping them opens Play subscription pages. The store holds no
 * prices, only owned ids, and is emptied after each test.
 */
package com.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.ads.control.R;
import com.android.billingclient.api.BillingClient;
import com.billing.pro.ProActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionDetailsActivityTest {

    @After
    public void unpaid() {
        BillingClient.setStoreForTest(Collections.emptyMap());
    }

    private SubscriptionDetailsActivity open(Intent intent, String... owned) {
        BillingClient.setStoreForTest(Collections.emptyMap(), owned);
        SubscriptionDetailsActivity activity = Robolectric.buildActivity(SubscriptionDetailsActivity.class, intent).setup().get();
        // Idling after setup lets the owned-purchase answer update the status rows before they are
        // read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the text plus " green" or " red" when the text colour equals that resource, else the
     * text alone, for example "Active green".
     */
    private String status(SubscriptionDetailsActivity activity, int id) {
        TextView view = activity.findViewById(id);
        String colour = view.getCurrentTextColor() == activity.getResources().getColor(R.color.green) ? " green"
                : view.getCurrentTextColor() == activity.getResources().getColor(R.color.red) ? " red" : "";
        return view.getText() + colour;
    }

    private void assertToolbar(SubscriptionDetailsActivity activity, int colour) {
        assertEquals(activity.getResources().getColor(colour),
                ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    /**
     * The theme's windowBackground must resolve to the toolbar's colour; passing true to
     * resolveAttribute follows references to the final value.
     */
    private void assertTheme(SubscriptionDetailsActivity activity, int colour) {
        int expected = activity.getResources().getColor(colour);
        assertToolbar(activity, colour);
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(expected, background.data);
    }

    @Test
    public void showsTheOwnedPlanInTheDarkThemeAndOpensPlay() {
        SubscriptionDetailsActivity activity = open(new Intent().putExtra("isDark", true), "monthly_subscription");
        assertTheme(activity, R.color.window_background_dark);
        assertEquals("Active green", status(activity, R.id.month_status));
        assertEquals("Inactive red", status(activity, R.id.year_status));
        String page = "https://play.google.com/store/account/subscriptions";
        // Each plan row opens the Play subscriptions page with that plan's sku and this package;
        // click_here opens the page with no query.
        activity.findViewById(R.id.monthly_sub).performClick();
        assertEquals(page + "?sku=monthly_subscription&package=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.yearly_sub).performClick();
        assertEquals(page + "?sku=annual_subscription&package=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.click_here).performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachPlanId() {
        Intent light = new Intent().putExtra("isDark", false);
        SubscriptionDetailsActivity annual = open(light, "annual_subscription");
        assertTheme(annual, R.color.window_background);
        assertEquals("Inactive red", status(annual, R.id.month_status));
        assertEquals("Active green", status(annual, R.id.year_status));
        // A weekly id matches neither plan, so, like owning nothing, it leaves both rows Inactive
        // and in neither colour.
        for (SubscriptionDetailsActivity kept : new SubscriptionDetailsActivity[]{open(light, "weekly_subscription"), open(light)}) {
            assertEquals("Inactive", status(kept, R.id.month_status));
            assertEquals("Inactive", status(kept, R.id.year_status));
        }
    }

    @Test
    public void withoutExtrasTheToolbarKeepsTheLastChoice() {
        // Without the extra the toolbar follows ProActivity.isDark; the static stays false after
        // this test.
        ProActivity.isDark = true;
        assertToolbar(open(new Intent()), R.color.window_background_dark);
        ProActivity.isDark = false;
        assertToolbar(open(new Intent()), R.color.window_background);
    }
}
