/*
 * Wraps the Huawei ads SDK for interstitial, banner, native and splash ads, using a lazily created
 * singleton. Each load method builds an SDK object from an ad id in string resources. It then
 * forwards the SDK listener events to the inherited VendorAdHelp callbacks. The loaded objects are
 * held in fields: interstitialAd is read by showInter, bannerView by renderPreloadedBanner, and
 * nativeAd by renderPreloadedNative. Splash display is delegated to HuaweiSplashActivity, while
 * loadSplash reports a splash failure straight away.
 */
package com.ads.control.vendors.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;

public class HuaweiAdHelp extends VendorAdHelp {
    public static String TAG = HuaweiAdHelp.class.getSimpleName();
    /**
     * This is created on the first getInstance call. HuaweiSplashActivity reaches the helper
     * through it to report splash events.
     */
    public static HuaweiAdHelp instance;

    /**
     * This field is replaced by a new object on every loadInter call that gets past the checks.
     */
    private InterstitialAd interstitialAd;

    /**
     * This is set by the native loaded listener and read by renderPreloadedNative. Nothing here
     * clears it, so a later render reuses the last loaded ad.
     */
    NativeAd nativeAd;

    /**
     * This stays null until the first preloadBanner call. Each later preload replaces it with a
     * new view.
     */
    BannerView bannerView = null;

    public static HuaweiAdHelp getInstance() {
        if (instance == null) {
            instance = new HuaweiAdHelp();
        }
        return instance;
    }

    @Override
    public void init(Context mContext, boolean isTestDevice) {
        super.init(mContext, isTestDevice);
        // The base setup runs first, and then the Huawei SDK is initialised with the same context.
        HwAds.init(mContext);

    }

    @Override
    public boolean loadInter(final int level, final String reason, boolean follow_waterfall) {

        AdHelpMain.Log(TAG, "loadInter");

        if (!super.loadInter(level, reason, follow_waterfall)) {
            onInterLoadFailed(level, reason, "inter loading not required - according to super");
            return false;
        }


        // With no current activity, the method returns false without calling onInterLoadFailed, so
        // no failure is reported.
        if(AdHelpMain.getCurrentActivity() == null) {
            return false;
        }
        // A new InterstitialAd is built on each call, which drops any previously loaded one.
        interstitialAd = new InterstitialAd(AdHelpMain.getCurrentActivity());
        String adId = AdHelpMain.getCurrentActivity().getResources().getString(R.string.huawei_inter);
        interstitialAd.setAdId(adId);

        interstitialAd.loadAd(new AdParam.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Called when an ad is closed.
                super.onAdClosed();
                onInterDismissed();
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Called when an ad fails to be loaded.
                super.onAdFailed(errorCode);
                AdHelpMain.Log(TAG, "onAdFailed inter, code = " + errorCode);
                // A load failure is reported with the SDK's numeric error code as the reason text.
                onInterLoadFailed(level, reason, "errorCode = " + errorCode);
            }

            @Override
            public void onAdImpression() {

                super.onAdImpression();
                // An impression is treated as the interstitial being displayed.
                onInterDisplayed(level);
            }

            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded successfully.
                super.onAdLoaded();
                onInterLoaded("huawei inter loaded");


            }
        });


        return true;

    }

    @Override
    public boolean showInter(int level, final String reason, boolean bypassDelayTimeAdShow) {


        // The result of super.showInter is ignored here. The show is attempted whenever an ad is
        // loaded.
        super.showInter(level, reason, bypassDelayTimeAdShow);


        // The ad must both exist and report isLoaded. An object whose load is still pending or has
        // failed goes to onInterFailedToShow.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show(AdHelpMain.getCurrentActivity());
        } else {
            onInterFailedToShow(level, reason, bypassDelayTimeAdShow);
        }


        // The method returns true in both branches, including after a show failure has been
        // reported.
        return true;
    }

    @Override
    public void preloadBanner(final int level, final Activity mActivity, boolean follow_waterfall) {


        super.preloadBanner(level, mActivity, follow_waterfall);
        AdHelpMain.Log(TAG, "preloadBanner");


        // A new BannerView is built with the application context, replacing the previous one. It
        // uses the fixed 360x57 size and a 30-second refresh interval.
        bannerView = new BannerView(mActivity.getApplicationContext());
        String placementId = mActivity.getResources().getString(R.string.huawei_banner);
        bannerView.setAdId(placementId);
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        bannerView.setBannerRefresh(30L);

        bannerView.loadAd(new AdParam.Builder().build());

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                // Called when a banner ad is clicked.
            }

            @Override
            public void onAdClosed() {
                // Called when a user exits the app that is redirected from a banner ad.
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Called when a banner ad fails to be loaded.
                AdHelpMain.Log(TAG, "banner ad failed to laod, errorCode = " + errorCode);
                // A failed banner load is reported as a preload failure for this level and
                // activity.
                onBannerPreloadFailed(level, mActivity);
            }

            @Override
            public void onAdLeave() {
                // Called when a banner ad, having been clicked and redirected, leaves the current app.
            }

            @Override
            public void onAdLoaded() {
                // Called when a banner ad is loaded.
                AdHelpMain.Log(TAG, "banner ad loaded");
                // Only this event marks the banner as preloaded for the given level.
                onBannerPreLoaded(level);
            }

            @Override
            public void onAdOpened() {
                // Called when a banner ad is displayed.
            }
        };
        bannerView.setAdListener(adListener);


    }

    @Override
    public void preloadNative(final int level, final Activity mActivity, boolean follow_waterfall) {
        super.preloadNative(level, mActivity, follow_waterfall);
        AdHelpMain.Log(TAG, "preloadNative");
        // The native ad id comes from the huawei_native string resource.
        String adId = mActivity.getResources().getString(R.string.huawei_native);

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mActivity, adId);

        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Called when an ad is successfully loaded.
                AdHelpMain.Log(TAG, "onNativeAdLoaded");
                // The outer-class qualifier is needed because the parameter shadows the nativeAd
                // field.
                HuaweiAdHelp.this.nativeAd = nativeAd;
                onNativePreLoaded(level);
            }
        });

        builder.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // Called when an ad fails to be loaded.
                AdHelpMain.Log(TAG, "on native ad load failed, errorCode = " + errorCode);
                // A failed native load is reported as a preload failure for this level and
                // activity.
                onNativePreloadFailed(level, mActivity);
            }

            @Override
            public void onAdImpression() {
                // Called when the native ad is shown.
                super.onAdImpression();
                // A native impression is reported as the preloaded native being shown.
                onPreloadedNativeShown(level, mActivity);
            }

            // This only logs. The preloaded signal comes from the NativeAdLoadedListener above,
            // which also stores the ad.
            @Override
            public void onAdLoaded() {
                // Called when an ad is successfully loaded.
                AdHelpMain.Log(TAG, "on native ad loaded");


            }
        }).build().loadAd(new AdParam.Builder().build());
    }

    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerBanner, LinearLayout adContainer, View bannerPlaceHolder) {

        AdHelpMain.Log(TAG, "renderPreloadedBanner");
        super.renderPreloadedBanner(level, mActivity, containerShimmer, containerBanner, adContainer, bannerPlaceHolder);

        // A null view means no preload has happened, and isLoading means the request is still
        // pending. Either case takes the render-failure path.
        if (bannerView == null || bannerView.isLoading()) {
            onFailedToRenderPreloadedBanner(level, mActivity, containerShimmer, containerBanner, adContainer, bannerPlaceHolder);
            return;
        }

        // A view can have only one parent. Rendering the same banner into a second container first
        // detaches it from the container it was in.
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }

        adContainer.addView(bannerView);
        postRenderPreloadedBanner(containerShimmer, adContainer);


    }

    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerNative, View nativePlaceHolder) {
        super.renderPreloadedNative(level, mActivity, containerShimmer, containerNative, nativePlaceHolder);

        AdHelpMain.Log(TAG, "renderPreloadedNative");
        // The layout is inflated before the null check, so a view is built even when no native ad
        // is held.
        NativeView nativeadview = (NativeView) mActivity.getLayoutInflater().inflate(R.layout.layout_huawe_ad_native_med, null);

        if (nativeAd != null) {
            AdHelpMain.Log(TAG, "renderPreloadedNative - nativeAd is not null - so rendering");
            initNativeAdView(nativeAd, nativeadview);
            RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rLParams.setMargins(0, 0, 0, 0);

            // Any existing child, such as a placeholder or an earlier ad, is removed before the
            // new native view is added.
            containerNative.removeAllViews();
            containerNative.addView(nativeadview, rLParams);
            postRenderPreloadedNative(containerShimmer, containerNative);

        } else {
            AdHelpMain.Log(TAG, "renderPreloadedNative failed because nativeAd is null");
            onFailedToRenderPreloadedNative(level, mActivity, containerShimmer, containerNative, nativePlaceHolder);
        }

    }

    /**
     * Binds the title, media, source and call-to-action views, then registers the ad with
     * setNativeAd last. A null source or call-to-action leaves that view INVISIBLE, so it keeps
     * its layout space.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView nativeadview) {

        AdHelpMain.Log(TAG, "    ----- initNativeAdView");

        nativeadview.setTitleView(nativeadview.findViewById(R.id.ad_title));
        ((TextView) nativeadview.getTitleView()).setText(nativeAd.getTitle());

        nativeadview.setMediaView(nativeadview.findViewById(R.id.ad_media));
        nativeadview.getMediaView().setMediaContent(nativeAd.getMediaContent());

        nativeadview.setAdSourceView(nativeadview.findViewById(R.id.ad_source));
        nativeadview.setCallToActionView(nativeadview.findViewById(R.id.ad_call_to_action));

        if (nativeAd.getAdSource() != null) {
            ((TextView) nativeadview.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        nativeadview.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);

        if (nativeAd.getCallToAction() != null) {
            ((Button) nativeadview.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeadview.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);

        nativeadview.setNativeAd(nativeAd);
    }

    @Override
    public void showSplash(int level) {
        super.showSplash(level);
        AdHelpMain.Log(TAG, "showSplash");
        Activity currentActivity = AdHelpMain.getCurrentActivity();

        // HuaweiSplashActivity loads and shows the splash itself. It reports to the singleton with
        // level 0.
        Intent intent = new Intent(currentActivity, HuaweiSplashActivity.class);
        currentActivity.startActivity(intent);
    }

    @Override
    public void loadSplash(int level, String reason, boolean follow_waterfall) {
        super.loadSplash(level, reason, follow_waterfall);
        // No splash is loaded here. After the base call, a splash show failure is reported right
        // away with bypass set to false.
        onSplashFailedToShow(level, reason, false);
    }

    @Override
    public void onDestroy() {


        super.onDestroy();

    }


}
