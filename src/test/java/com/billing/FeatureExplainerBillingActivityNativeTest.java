/*
 * Exercises the subscription screen against a billing client whose prices and owned products are
 * set through setStoreForTest. It covers the plans and prices a non-premium user sees, the failure
 * path without prices, the manage card for owners, purchase taps that end unpaid, and each popup
 * menu action. Each test opens the screen and drains the main looper so billing results have
 * arrived, and the store is emptied afterwards so ownership does not leak into the next test.
 */
package com.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ads.control.R;
import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeatureExplainerBillingActivityNativeTest {

    /**
     * Product ids mapped to display prices for the monthly and annual plans.
     */
    private static final Map<String, String> PRICES = Map.of("monthly_subscription", "$1.99", "annual_subscription", "$9.99");

    @After
    public void unpaid() {
        BillingClient.setStoreForTest(Collections.emptyMap());
    }

    /**
     * owned lists the product ids already bought; idling after setup lets the posted billing
     * results reach the screen.
     */
    private FeatureExplainerBillingActivityNative open(Map<String, String> prices, String... owned) {
        BillingClient.setStoreForTest(prices, owned);
        FeatureExplainerBillingActivityNative activity = Robolectric.buildActivity(FeatureExplainerBillingActivityNative.class,
                new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private boolean shown(FeatureExplainerBillingActivityNative activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsBenefitsAndPricesAndBothPlansToANonPremiumUser() {
        FeatureExplainerBillingActivityNative activity = open(PRICES);
        // Once prices arrive the dialog is gone, and each price gets a /month or /year suffix.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.features_list)).getChildCount());
        assertEquals("$1.99/month", ((TextView) activity.findViewById(R.id.pricing_mo)).getText().toString());
        assertEquals("$9.99/year", ((TextView) activity.findViewById(R.id.pricing_yr)).getText().toString());
        assertTrue(shown(activity, R.id.mo_card) && shown(activity, R.id.year_card));
        assertFalse(shown(activity, R.id.manage_card));
    }

    @Test
    public void withoutPricesTheDialogStaysAndCancellingItClosesTheScreen() {
        FeatureExplainerBillingActivityNative activity = open(Collections.emptyMap());
        // With no prices a toast reports the failure and the dialog stays up; cancelling it
        // finishes the screen once the looper runs.
        assertEquals("Pricing info could not be updated - please try again", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPremiumUserSeesOnlyTheManageCardWhichOpensTheDetails() {
        // Owning the annual plan hides both plan cards and leaves the manage card, which opens
        // SubscriptionDetailsActivity.
        FeatureExplainerBillingActivityNative activity = open(PRICES, "annual_subscription");
        assertTrue(shown(activity, R.id.manage_card));
        assertFalse(shown(activity, R.id.mo_card) || shown(activity, R.id.year_card));
        activity.findViewById(R.id.manage_card).performClick();
        assertEquals(SubscriptionDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPlanTapRunsAPurchaseFlowThatEndsUnpaid() {
        FeatureExplainerBillingActivityNative activity = open(PRICES);
        for (int card : new int[]{R.id.mo_card, R.id.year_card}) {
            // Cleared before each tap so entry 0 is this tap's first log under the activity's tag;
            // neither flow makes the user premium, and both cards stay.
            ShadowLog.clear();
            activity.findViewById(card).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("onPurchasesUpdated", ShadowLog.getLogsForTag("FeatureExplainerBillingActivityNative").get(0).msg);
        }
        assertFalse(BillingHelp.getInstance().isPremium());
        assertTrue(shown(activity, R.id.mo_card) && shown(activity, R.id.year_card));
    }

    @Test
    public void theMenuActions() {
        FeatureExplainerBillingActivityNative activity = open(PRICES);
        activity.findViewById(R.id.billing_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is taken from the popup that billing_options opens and is called directly
        // for each item.
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_contact_us));
        // Contact us starts a chooser, so the mailto intent is read from its EXTRA_INTENT; the
        // subject puts app_short_name in brackets.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(R.string.email_feedback), mail.getDataString());
        assertEquals("[" + activity.getString(R.string.app_short_name) + "] : Support for Pro Version",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_manage_subscription));
        assertEquals(SubscriptionDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_purchase_history));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The store now owns the monthly plan, so restoring shows a toast, reveals the manage card
        // and hides the monthly card.
        BillingClient.setStoreForTest(PRICES, "monthly_subscription");
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_restore_purchase));
        ShadowLooper.idleMainLooper();
        assertEquals("Restoring purchases...", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity, R.id.manage_card));
        assertFalse(shown(activity, R.id.mo_card));
    }
}
