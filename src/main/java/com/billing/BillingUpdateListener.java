package com.billing;

/**
 * Answers of BillingHelp: prices fetched, and the owned subscription read and then saved.
 */
public interface BillingUpdateListener {
    void onSKUDetailsAvailable();

    void onSubscriptionInfoAvailable();

    void onSubscriptionInfoSaved();
}
