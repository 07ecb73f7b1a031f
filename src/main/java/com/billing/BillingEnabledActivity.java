package com.billing;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Base of the screens that use billing: receives BillingHelp's answers and the end of a purchase flow.
 */
public class BillingEnabledActivity extends AppCompatActivity implements BillingUpdateListener, PurchasesUpdatedListener {

    private static final String TAG = "BillingEnabledActivity";

    @Override
    public void onSKUDetailsAvailable() {
        Log.d(TAG, "onSKUDetailsAvailable");
    }

    @Override
    public void onSubscriptionInfoAvailable() {
        Log.d(TAG, "onSubscriptionInfoAvailable");
    }

    @Override
    public void onSubscriptionInfoSaved() {
        Log.d(TAG, "onSubscriptionInfoSaved");
    }

    /**
     * A purchase reloads the owned subscription, which comes back through onSubscriptionInfoSaved.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            BillingHelp.getInstance().updateSubscription(this);
        } else {
            Log.d(TAG, "purchase flow ended without a purchase, code " + billingResult.getResponseCode());
        }
    }
}
