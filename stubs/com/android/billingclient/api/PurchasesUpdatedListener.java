package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's listener of a purchase flow's end. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
