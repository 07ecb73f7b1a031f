package com.ads.control.vendors.huawei;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

/**
 * Full-screen host for the HMS splash ad. Its events are reported to the HuaweiAdHelp singleton as
 * interstitial events at level 0.
 */
public class HuaweiSplashActivity extends AppCompatActivity {

    public static String TAG = HuaweiSplashActivity.class.getSimpleName();

    // Declare the SplashView.
    private SplashView splashView;

    /**
     * Loads and displays the splash ad.
     */
    private void loadAd(final String reason) {
        Log.i(TAG, "Start to load ad");
        // Obtain the AdParam object with default request parameters.
        AdParam adParam = new AdParam.Builder().build();

        // Obtain SplashView.
        splashView = findViewById(R.id.splash_ad_view);

        // Set the ad display event callback.
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                // Called when an ad is displayed.
                HuaweiAdHelp.getInstance().onInterDisplayed(0);
                Log.i(TAG, "SplashAdDisplayListener onAdShowed.");
            }

            @Override
            public void onAdClick() {
                // Called when an ad is clicked.
                Log.i(TAG, "SplashAdDisplayListener onAdClick.");
            }
        });

        splashView.setSloganResId(R.drawable.bg_card_ads);
        splashView.setLogo(findViewById(R.id.logo_area));
        splashView.setLogoResId(R.drawable.icon);
        splashView.setMediaNameResId(R.string.app_name);

        int audioFocusType = 1;

        // Set an audio focus type for the app's splash ad.
        splashView.setAudioFocusType(audioFocusType);

        // Set the event callback for loading an ad.
        SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Called when an ad fails to be loaded.
                Log.i(TAG, "SplashAdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
                // A load failure is reported as a failure to show, using the reason passed to
                // loadAd.
                HuaweiAdHelp.getInstance().onInterFailedToShow(0, reason, false);
                finish();

            }

            @Override
            public void onAdDismissed() {
                // Called when an ad is dismissed.
                HuaweiAdHelp.getInstance().onInterDismissed();
                finish();
                Log.i(TAG, "SplashAdLoadListener onAdDismissed.");

            }

            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded successfully.
                Log.i(TAG, "SplashAdLoadListener onAdLoaded.");
                HuaweiAdHelp.getInstance().onInterLoaded("huawei splash loaded");
            }
        };

        // Load the ad with the ad slot ID, AdParam and load listener.
        String adId = getResources().getString(R.string.huawei_splash);
        // The ad ID comes from the huawei_splash string resource.
        splashView.load(adId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, loadListener);

        Log.i(TAG, "End to load ad");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because loadAd looks up splash_ad_view and logo_area in
        // it.
        setContentView(R.layout.layout_huawei_splash);

        // Splash requests from this activity always use the app-open reason.
        loadAd(AdHelpMain.REASON_APP_OPEN);
    }
}
