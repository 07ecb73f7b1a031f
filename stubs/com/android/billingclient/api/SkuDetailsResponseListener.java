package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's listener of a product query. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
