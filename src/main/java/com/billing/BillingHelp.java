/*
 * Each request goes through whenReady, which builds one BillingClient on the application context
 * on first use. It runs the task at once when the client is connected, and otherwise after a
 * successful connection. Prices go into skuDetails, and the owned subscription's sku into the
 * "billing" preferences. The end of a purchase flow goes to the activity that last called
 * subscribe. Every answer goes back to the activity that asked, through its BillingUpdateListener
 * methods.
 */
package com.billing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.ads.control.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play Billing for the app's subscriptions: their prices, the purchase flow, and the plan
 * that the user owns, saved so that the screens read it back. Premium follows owned purchases only.
 */
public class BillingHelp {

    /**
     * The subscription ids whose prices are asked for; an id absent from the response leaves
     * getSKUDetails null for it.
     */
    private static final List<String> SKUS = Arrays.asList("monthly_subscription", "annual_subscription");
    /**
     * Preference key holding the owned plan's sku; it is absent when nothing is owned.
     */
    private static final String KEY_TYPE = "subscription_type";
    private static BillingHelp instance;

    /**
     * Set by whenReady, so getBenefits and prefs need at least one earlier init or request.
     */
    private Context context;
    private BillingClient client;
    /**
     * Only the activity of the latest subscribe call gets purchase results.
     */
    private PurchasesUpdatedListener purchaseListener;
    /**
     * Replaced whole on each price response.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public static BillingHelp getInstance() {
        if (instance == null) {
            instance = new BillingHelp();
        }
        return instance;
    }

    public static boolean isBillingEnabledForApp(Context context) {
        return context.getResources().getBoolean(R.bool.billing_enabled);
    }

    /**
     * Connects to Play Billing. Each request below connects first if needed, so the screens work
     * without it.
     */
    public void init(Context context) {
        whenReady(context, null);
    }

    private void whenReady(Context context, final Runnable task) {
        // The application context is kept, so no activity outlives its screen here.
        this.context = context.getApplicationContext();
        if (client == null) {
            // The purchase flow's end goes to the screen that started it.
            client = BillingClient.newBuilder(this.context).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                    if (purchaseListener != null) purchaseListener.onPurchasesUpdated(result, purchases);
                }
            }).enablePendingPurchases().build();
        }
        if (client.isReady()) {
            // With a ready client, the task runs at once on the caller's thread.
            if (task != null) task.run();
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // When the code is not OK, the task is dropped and the caller gets no answer.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && task != null) task.run();
            }
        });
    }

    /**
     * Fetches the prices and then calls onSKUDetailsAvailable, also when none came.
     */
    public void updateSKUDetails(final BillingEnabledActivity listener) {
        whenReady(listener, new Runnable() {
            @Override
            public void run() {
                client.querySkuDetailsAsync(
                        SkuDetailsParams.newBuilder().setSkusList(SKUS).setType(BillingClient.SkuType.SUBS).build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                                // Cleared first, so ids no longer returned disappear. On an error
                                // the list is null, the map stays empty, and the listener is still
                                // called.
                                skuDetails.clear();
                                if (list != null) {
                                    for (SkuDetails details : list) skuDetails.put(details.getSku(), details);
                                }
                                listener.onSKUDetailsAvailable();
                            }
                        });
            }
        });
    }

    public SkuDetails getSKUDetails(String sku) {
        return skuDetails.get(sku);
    }

    public List<String> getBenefits() {
        return Arrays.asList(context.getResources().getStringArray(R.array.billing_benefits));
    }

    public void subscribe(final BillingEnabledActivity activity, final String sku) {
        // Set before connecting, so the flow's result reaches this activity even when the
        // connection comes later.
        purchaseListener = activity;
        whenReady(activity, new Runnable() {
            @Override
            public void run() {
                client.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.SUBS).build());
            }
        });
    }

    /**
     * Reads the owned subscription, reports it available, saves its plan id (none when nothing is
     * owned) and reports it saved.
     */
    public void updateSubscription(final BillingEnabledActivity listener) {
        whenReady(listener, new Runnable() {
            @Override
            public void run() {
                List<Purchase> owned = client.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
                listener.onSubscriptionInfoAvailable();
                // Only the first owned purchase's sku is kept; a null value removes the key. apply
                // updates the in-memory values at once, so getSubscriptionType already sees them
                // in onSubscriptionInfoSaved.
                prefs().edit().putString(KEY_TYPE, owned.isEmpty() ? null : owned.get(0).getSku()).apply();
                listener.onSubscriptionInfoSaved();
            }
        });
    }

    public String getSubscriptionType() {
        return prefs().getString(KEY_TYPE, null);
    }

    public boolean isPremium() {
        // Does not go through whenReady: false while no client has been built, that is, before
        // init or any request.
        return client != null && !client.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().isEmpty();
    }

    public void showPreviousPurchases(final BillingEnabledActivity activity) {
        whenReady(activity, new Runnable() {
            @Override
            public void run() {
                StringBuilder text = new StringBuilder();
                for (Purchase purchase : client.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList()) {
                    // One line per owned subscription; trim drops the last newline.
                    text.append(purchase.getSku()).append('\n');
                }
                new AlertDialog.Builder(activity).setTitle("Purchase history")
                        .setMessage(text.length() == 0 ? "No purchases found" : text.toString().trim())
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("billing", Context.MODE_PRIVATE);
    }
}
