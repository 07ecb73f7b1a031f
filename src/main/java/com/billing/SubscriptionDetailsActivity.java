/*
 * Shows which subscription plan is active and links to the Play Store subscription pages. onCreate
 * applies a dark or light theme from the "isDark" intent extra, colours the toolbar to match and
 * asks BillingHelp to refresh the subscription. The status labels and store links are set up
 * later, in onSubscriptionInfoSaved, from the stored plan id. The theme flag is the static
 * ProActivity.isDark, so its value is shared with any other code that reads that field.
 */
package com.billing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ads.control.R;
import com.billing.pro.ProActivity;

public class SubscriptionDetailsActivity extends BillingEnabledActivity implements BillingUpdateListener {

    private static String TAG = SubscriptionDetailsActivity.class.getSimpleName();
    private Toolbar toolbar;
    private ImageView ivBack;

    /**
     * Left empty, since nothing is drawn until onSubscriptionInfoSaved.
     */
    @Override
    public void onSubscriptionInfoAvailable() {
    }

    /**
     * Only requests a refresh; the screen is filled in later by onSubscriptionInfoSaved.
     */
    private void refreshView() {
        BillingHelp.getInstance().updateSubscription(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The theme is chosen before setContentView so the inflated layout uses it. With no
            // extras, getExtras() returns null and the exception is caught, and ProActivity.isDark
            // keeps whatever value it last held.
            ProActivity.isDark = getIntent().getExtras().getBoolean("isDark");
            if (ProActivity.isDark) {
                setTheme(R.style.DarkTheme);
            } else {
                setTheme(R.style.LightTheme);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setContentView(R.layout.activity_subscription_details);
        toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.back_icon);

        // The toolbar colours follow the same flag, including a value left over when the extra was
        // missing.
        if (ProActivity.isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshView();
    }

    @Override
    public void onSubscriptionInfoSaved() {
        Log.d(TAG, "onSubscriptionInfoSaved");
        String subscriptionPlanId = BillingHelp.getInstance().getSubscriptionType();

        final TextView monthlyStatus = findViewById(R.id.month_status);
        final TextView yearlyStatus = findViewById(R.id.year_status);
        findViewById(R.id.monthly_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each plan row opens the Play Store subscription page filtered by its SKU id and
                // this app's package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions" + "?sku=monthly_subscription&package=" + getPackageName())));
            }
        });
        findViewById(R.id.yearly_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions" + "?sku=annual_subscription&package=" + getPackageName())));
            }
        });
        // A null or unrecognised plan id leaves both labels as the layout sets them. Only the two
        // known SKU ids mark one plan Active in green and the other Inactive in red.
        if (subscriptionPlanId != null) {
            switch (subscriptionPlanId) {
                case "monthly_subscription":
                    monthlyStatus.setText("Active");
                    monthlyStatus.setTextColor(getResources().getColor(R.color.green));
                    yearlyStatus.setText("Inactive");
                    yearlyStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
                case "annual_subscription":
                    yearlyStatus.setText("Active");
                    yearlyStatus.setTextColor(getResources().getColor(R.color.green));
                    monthlyStatus.setText("Inactive");
                    monthlyStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
            }
        }
        findViewById(R.id.click_here).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the general subscriptions page, with no SKU or package filter.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
            }
        });
    }
}
