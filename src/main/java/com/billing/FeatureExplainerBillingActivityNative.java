/*
 * Shows the upgrade screen. onCreate opens a cancellable progress dialog and asks BillingHelp for
 * SKU details, and every resume asks it to refresh the subscription. When the SKU callback
 * arrives, the benefit list and the monthly and annual price cards are filled in. When the
 * subscription callback arrives, the screen switches between the purchase cards and a manage card.
 * A popup on the options button offers contact, restore, manage and purchase-history actions, and
 * the dialog and pricingInfoUpdated carry state from onCreate into the pricing step.
 */
package com.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ads.control.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class FeatureExplainerBillingActivityNative extends BillingEnabledActivity implements PopupMenu.OnMenuItemClickListener {

    private static String TAG = FeatureExplainerBillingActivityNative.class.getSimpleName();
    /**
     * Created in onCreate and dismissed in populatePricingInfo once a price is shown; it stays
     * null if creating it throws, which the dismiss path checks before use.
     */
    ProgressDialog dialog = null;
    /**
     * Set when either SKU's price is found and never reset afterwards.
     */
    boolean pricingInfoUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feature_explainer_native);

        findViewById(R.id.billing_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try {
            dialog = ProgressDialog.show(FeatureExplainerBillingActivityNative.this, "Fetching the prices -",
                    "Loading. Please wait...", true);
            // The dialog is cancellable, so backing out of the wait finishes the whole activity
            // instead of leaving a screen with no prices.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.setCancelable(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Issued after the dialog is up so the wait is visible; the prices are filled in by the
        // onSKUDetailsAvailable override below.
        BillingHelp.getInstance().updateSKUDetails(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Library resource ids are not constant, so a switch cannot be used here
        int itemId = item.getItemId();
        if (itemId == R.id.action_contact_us) {
            UtilsApp.ContactUs(FeatureExplainerBillingActivityNative.this, getResources().getString(R.string.email_feedback),
                    "[" + getResources().getString(R.string.app_short_name) + "] : Support for Pro Version", "Dear Developers,....");
        } else if (itemId == R.id.action_restore_purchase) {
            Toasty.info(getApplicationContext(), "Restoring purchases...").show();
            // Same refresh as in onResume, so a restored purchase reaches refreshButtons through
            // onSubscriptionInfoSaved.
            BillingHelp.getInstance().updateSubscription(this);
        } else if (itemId == R.id.action_manage_subscription) {
            startActivity(new Intent(FeatureExplainerBillingActivityNative.this, SubscriptionDetailsActivity.class));
        } else if (itemId == R.id.action_purchase_history) {
            BillingHelp.getInstance().showPreviousPurchases(this);
        }
        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated");
        super.onPurchasesUpdated(billingResult, purchases);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Runs on every resume, so the card visibility matches a purchase made or restored while
        // the screen was away.
        BillingHelp.getInstance().updateSubscription(this);
        super.onResume();
    }

    @Override
    public void onSKUDetailsAvailable() {
        Log.d(TAG, "onSKUDetailsAvailable");
        super.onSKUDetailsAvailable();
        // Runs after the base handler so the pricing step sees the details it has just received.
        populatePricingInfo();
    }

    @Override
    public void onSubscriptionInfoAvailable() {
        Log.d(TAG, "onSubscriptionInfoAvailable");
        super.onSubscriptionInfoAvailable();
    }

    @Override
    public void onSubscriptionInfoSaved() {
        Log.d(TAG, "onSubscriptionInfoSaved");
        super.onSubscriptionInfoSaved();

        // The premium check in refreshButtons reads the status that was just saved, so it must
        // come after super.
        refreshButtons();

    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.actions_billing, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    private void populatePricingInfo() {

        Log.d(TAG, "populatePricingInfo");

        // Benefit rows are added on the calling thread, outside the runOnUiThread block below, one
        // inflated row per benefit string.
        for (String b : BillingHelp.getInstance().getBenefits()) {
            Log.d(TAG, "benefit = " + b);
            View item = getLayoutInflater().inflate(R.layout.item_benefit, null);
            ((TextView) item.findViewById(R.id.benefit_desc)).setText(b);
            ((LinearLayout) findViewById(R.id.features_list)).addView(item);
        }

        // Price text, listeners and the dialog are touched inside runOnUiThread, so this method
        // can be reached from a non-UI callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "updating the screen with SKU Details");
                SkuDetails monthlySkuDetails = BillingHelp.getInstance().getSKUDetails("monthly_subscription");
                if (monthlySkuDetails != null) {
                    pricingInfoUpdated = true;
                    ((TextView) findViewById(R.id.pricing_mo)).setText(monthlySkuDetails.getPrice() + "/month");
                }
                // The listener is attached even when no price was found, so tapping the card still
                // starts the subscribe flow for that SKU id.
                findViewById(R.id.mo_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BillingHelp.getInstance().subscribe(FeatureExplainerBillingActivityNative.this, "monthly_subscription");
                    }
                });
                SkuDetails annualSkuDetails = BillingHelp.getInstance().getSKUDetails("annual_subscription");
                if (annualSkuDetails != null) {
                    pricingInfoUpdated = true;
                    ((TextView) findViewById(R.id.pricing_yr)).setText(annualSkuDetails.getPrice() + "/year");
                }
                findViewById(R.id.year_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BillingHelp.getInstance().subscribe(FeatureExplainerBillingActivityNative.this, "annual_subscription");
                    }
                });
                findViewById(R.id.manage_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(FeatureExplainerBillingActivityNative.this, SubscriptionDetailsActivity.class));
                    }
                });
                // Example: monthly details found and annual null sets the flag, so the dialog is
                // dismissed. With both null, an error toast appears and the dialog stays up, and
                // cancelling it is the way out.
                if (!pricingInfoUpdated) {
                    Toasty.error(FeatureExplainerBillingActivityNative.this, "Pricing info could not be updated - please try again").show();
                } else {
                    try {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void refreshButtons() {
        Log.d(TAG, "refreshButtons");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Premium users see only the manage card; others see both purchase cards and no
                // manage card.
                if (BillingHelp.getInstance().isPremium()) {
                    Log.d(TAG, "is premium");
                    findViewById(R.id.manage_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.year_card).setVisibility(View.GONE);
                    findViewById(R.id.mo_card).setVisibility(View.GONE);

                } else {
                    Log.d(TAG, "is non premium user");
                    findViewById(R.id.year_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.mo_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.manage_card).setVisibility(View.GONE);
                }
            }
        });
    }

}
