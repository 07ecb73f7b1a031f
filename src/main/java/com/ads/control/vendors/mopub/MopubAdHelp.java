/*
 * Wraps the MoPub SDK as one ad vendor: it starts the SDK with Facebook and Google mediated
 * adapters, then loads and shows interstitials and requests native and native-banner ads. Native
 * requests either render straight into a caller's container (loadNative, loadBanner) or are kept
 * in nativeAdMopub and nativeBannerAdMopub and drawn later by the renderPreloaded methods. Every
 * outcome is reported through inherited callbacks keyed by level, the position used with
 * AdHelpMain.ordering and AdHelpMain.getNetworkName. Interstitial loading needs init to have run
 * first, because loadInter refuses while the initialized flag is false. A preloaded ad stays held
 * until its first impression clears the field, so the next preload fetches a fresh one.
 */
package com.ads.control.vendors.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * A single shared instance, reached through getInstance, owns the preloaded native ads and the
 * current interstitial.
 */
public class MopubAdHelp extends VendorAdHelp {
    public static String TAG = "MopubAdHelp";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static MopubAdHelp instance;
    /**
     * Holds a preloaded native-banner ad between preloadNativeBanner and
     * renderPreloadedNativeBanner, and is set back to null when that ad records an impression.
     */
    NativeAd nativeBannerAdMopub = null;
    /**
     * Holds a preloaded full native ad. The preload failure handler destroys and clears it, and
     * the impression handler clears it.
     */
    NativeAd nativeAdMopub = null;
    /**
     * Each call to loadInter(Activity, int, String) destroys and replaces this, so it always
     * refers to the most recent request.
     */
    public MoPubInterstitial mInterstitial;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static MopubAdHelp getInstance() {
        if (instance == null) {
            instance = new MopubAdHelp();
        }
        return instance;
    }

    /**
     * Initializes the MoPub SDK with the MoPub interstitial placement as its ad unit. Once the SDK
     * is ready and an activity is current, it starts loading a banner, a native ad and an
     * interstitial.
     */
    @Override
    public void init(final Context context, boolean debug) {
        super.init(context, debug);
        // Empty settings maps: both mediated adapters are registered with no extra configuration.
        HashMap<String, String> facebookConfig = new HashMap<>();
        HashMap<String, String> googleConfig = new HashMap<>();
        String placement = AdUnitHelper.getPlacement(context, "MOPUB", "INTER");
        AdHelpMain.Log(TAG, "initializing with placementId = " + placement);
        SdkConfiguration configuration = new SdkConfiguration.Builder(placement)
                .withMediatedNetworkConfiguration("FacebookAdapterConfiguration", facebookConfig)
                .withMediatedNetworkConfiguration("GooglePlayServicesAdapterConfiguration", googleConfig)
                .withLogLevel(DEBUG ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE)
                .withLegitimateInterestAllowed(true)
                .build();
        // If the SDK is already running (for example after an earlier init), no listener fires, so
        // readiness is reported at once without the automatic preloads.
        if (!MoPub.isSdkInitialized()) {
            Log.d(TAG, "initializing - was not initialized initially");
            // Clears the flag before the asynchronous start, so loadInter reports "SDK not
            // initialized yet" until initialization finishes.
            initialized = false;
            MoPub.initializeSdk(context, configuration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    AdHelpMain.Log(TAG, "onInitialized: mopub SDK initialized");
                    AdHelpMain.Log(TAG, "SDK initialized");
                    // The level reported is MOPUB's index in AdHelpMain.ordering; indexOf gives -1
                    // if it is absent from that list.
                    onInitialized(AdHelpMain.ordering.indexOf("MOPUB"));
                    // Preloads need an activity, so none start if no activity is current when the
                    // SDK finishes.
                    if (AdHelpMain.getCurrentActivity() != null) {
                        int ind = AdHelpMain.ordering.indexOf("MOPUB");
                        // follow_waterfall is false here, so for example a native preload failure
                        // is only logged and does not hand the slot to the next network.
                        preloadBanner(ind, AdHelpMain.getCurrentActivity(), false);
                        preloadNative(ind, AdHelpMain.getCurrentActivity(), false);
                        loadInter(ind, AdHelpMain.REASON_APP_OPEN, false);
                    }
                }
            });
        } else {
            Log.d(TAG, "already initialized");
            onInitialized(AdHelpMain.ordering.indexOf("MOPUB"));
        }

    }

    @Override
    public boolean isInitialized(Context context) {
        return MoPub.isSdkInitialized();
    }

    @Override
    public boolean isInterLoaded() {
        // A ready MoPub interstitial counts as loaded; otherwise the answer comes from the
        // superclass.
        if (mInterstitial != null && mInterstitial.isReady()) {
            return true;
        }
        return super.isInterLoaded();
    }

    @Override
    public boolean isNativeBannerLoaded() {
        // An ad counts as loaded only while it is held and not yet destroyed.
        return nativeBannerAdMopub != null && !nativeBannerAdMopub.isDestroyed();
    }

    @Override
    public boolean isNativeLoaded() {
        return nativeAdMopub != null && !nativeAdMopub.isDestroyed();
    }

    /**
     * Requests one native-banner ad and puts it straight into adContainer, without keeping it for
     * later.
     */
    @Override
    public void loadBanner(final Activity mActivity, final View rootView,
                           final int level, final LinearLayout adContainer, final ShimmerFrameLayout containerShimmer) {
        super.loadBanner(mActivity, rootView, level, adContainer, containerShimmer);
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                AdHelpMain.Log(TAG, "onNativeBannerLoad: loaded");
                // Builds the ad view without a view to recycle (null). Rendering falls to
                // whichever renderer registered on the request below matches the ad.
                AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
                View view = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeAd, new ViewBinder.Builder(0).build());
                adContainer.setVisibility(View.VISIBLE);
                // Clearing first keeps exactly one ad in the container when banners load
                // repeatedly.
                adContainer.removeAllViews();
                adContainer.addView(view);
                onBannerAdLoaded(containerShimmer, adContainer, "mopub ad loaded, placement = " + nativeAd.getAdUnitId());
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode.toString());
                // Reports the failure with the same level so the caller can try the next network
                // in its order.
                onBannerAdFailedToLoad(mActivity, rootView, level);
            }
        };
        // The placement is found through the network name for this level, not the fixed "MOPUB"
        // key that init and loadInter use.
        String placement = AdUnitHelper.getPlacement(mActivity.getApplicationContext(), AdHelpMain.getNetworkName(level), "NATIVEBANNER");
        MoPubNative moPubNative = new MoPubNative(context, placement, moPubNativeNetworkListener);
        Map<String, Object> localExtras = new HashMap<>();
        // Marks the request as a native banner for the mediated adapters. loadNative sends an
        // empty map instead.
        localExtras.put("native_banner", true);
        moPubNative.setLocalExtras(localExtras);
        // Build the MoPubViewBinder from static ad composition elements.
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build());

        // Three renderers are registered: MoPub's own static layout, a Facebook one and a Google
        // one. Each inflates its own layout and binds its own view ids.
        moPubNative.registerAdRenderer(adRenderer);
        FacebookAdRenderer.FacebookViewBinder facebookViewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_banner_ad_layout_fb)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_title)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .adIconViewId(R.id.native_icon_view)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();
        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(facebookViewBinder);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        GooglePlayServicesViewBinder viewBinder =
                new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_banner_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

        GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(admobAdRenderer);
        // The request is asynchronous, and the result arrives through moPubNativeNetworkListener
        // above.
        moPubNative.makeRequest();
    }

    /**
     * Every call destroys mInterstitial and replaces it with a new instance bound to the given
     * activity. A null placement or "NA" (any case) means none is configured, and the call reports
     * failure without loading.
     */
    public void loadInter(Activity activity, final int level, final String reason) {
        String placement = AdUnitHelper.getPlacement(activity.getApplicationContext(), "MOPUB", "INTER");
        AdHelpMain.Log(TAG, "inter placement id = " + placement);
        if (placement != null && !placement.equalsIgnoreCase("NA")) {
            if (mInterstitial != null) {
                mInterstitial.destroy();
            }
            // The interstitial is bound to the given activity, which is why updateActivity calls
            // this again for each new activity.
            mInterstitial = new MoPubInterstitial(activity, placement);
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    AdHelpMain.Log(TAG, "inter loaed");
                    // Load and fail results are reported only for a real level. updateActivity
                    // passes -1 so its background reload stays silent, while shown and dismissed
                    // events are still reported.
                    if (level >= 0) {
                        onInterLoaded("mopub inter loaded");
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode error) {
                    AdHelpMain.Log(TAG, "onInterstitialFailed: " + error.toString());
                    if (level >= 0) {
                        onInterLoadFailed(level, reason, error.name());
                    }
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    onInterDisplayed(level);
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                    onInterDismissed();
                }
            });
            // Starts the asynchronous load; the listener above receives the outcome.
            mInterstitial.load();
        } else {
            onInterLoadFailed(level, reason, "Mopub ad unit is null or NA");
        }

    }

    /**
     * Returns false when the superclass declines the load or an interstitial is already ready.
     * Otherwise it returns true, even when a failure callback was fired.
     */
    @Override
    public boolean loadInter(final int level, String reason, final boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "loadInter, reason = " + reason);

        if (!super.loadInter(level, reason, follow_waterfall)) {
            onInterLoadFailed(level, reason, "inter loading not required - according to super");
            return false;
        }
        // A ready interstitial is reported as loaded at once instead of being replaced with a
        // fresh request.
        if (mInterstitial != null && mInterstitial.isReady()) {
            onInterLoaded("Mopub inter already loaded");
            return false;
        }

        // The checks run in order: current activity, then the initialized flag, then context. The
        // first one missing fires the matching failure message.
        if (AdHelpMain.getCurrentActivity() == null) {
            AdHelpMain.Log(TAG, "null activity");
            onInterLoadFailed(level, reason, "null activity");
        } else if (!initialized) {
            AdHelpMain.Log(TAG, "Not yet initialized. Try again");
            onInterLoadFailed(level, reason, "SDK not initialized yet");
        } else if (context == null) {
            onInterLoadFailed(level, reason, "context is null");
        } else {
            // Uses the current activity because the MoPubInterstitial must be built against an
            // activity.
            loadInter(AdHelpMain.getCurrentActivity(), level, reason);
        }
        return true;
    }

    /**
     * Same flow as loadBanner, but it fills frameLayout with a full native layout and sends no
     * native-banner extra.
     */
    @Override
    public void loadNative(final Activity mActivity, final View rootView, final int level,
                           final ShimmerFrameLayout containerShimmer, final FrameLayout frameLayout) {
        super.loadNative(mActivity, rootView, level, containerShimmer, frameLayout);
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                AdHelpMain.Log(TAG, "onNativeLoad: loaded");
                AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
                View view = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeAd, new ViewBinder.Builder(0).build());
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.removeAllViews();
                frameLayout.addView(view);
                onNativeAdLoaded(containerShimmer);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode.toString());
                onNativeAdLoadError(mActivity, rootView, level);
            }
        };
        String placement = AdUnitHelper.getPlacement(mActivity.getApplicationContext(), AdHelpMain.getNetworkName(level), "NATIVE");
        MoPubNative moPubNative = new MoPubNative(context, placement, moPubNativeNetworkListener);
        Map<String, Object> localExtras = new HashMap<>();
        // An empty extras map keeps this a full native request, unlike the "native_banner" flag
        // used for banners.
        moPubNative.setLocalExtras(localExtras);
        // Build the MoPubViewBinder from static ad composition elements.
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build());

        moPubNative.registerAdRenderer(adRenderer);
        // The Facebook and Google binders here add media views (mediaViewId, mediaLayoutId), which
        // the banner binders lack.
        FacebookAdRenderer.FacebookViewBinder facebookViewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_layout_fb_v2)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .mediaViewId(R.id.native_ad_media)
                .adIconViewId(R.id.native_ad_icon)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();
        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(facebookViewBinder);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        GooglePlayServicesViewBinder viewBinder =
                new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_layout)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

        GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(admobAdRenderer);
        moPubNative.makeRequest();
    }

    /**
     * Forwards the activity's resume event to the MoPub SDK.
     */
    public void onResume(Activity activity) {
        MoPub.onResume(activity);
    }

    /**
     * Fetches a full native ad and keeps it in nativeAdMopub for renderPreloadedNative, without
     * showing it.
     */
    @Override
    public void preloadNative(final int level, final Activity mActivity, final boolean follow_waterfall) {
        super.preloadNative(level, mActivity, follow_waterfall);
        // A held, live ad makes a new request unnecessary, and the caller is told so.
        if (nativeAdMopub != null && !nativeAdMopub.isDestroyed()) {
            onPreloadNotRequiredNative(level);
            return;
        }
        // Without a context the preload fails through the waterfall callback, whatever
        // follow_waterfall says.
        if (context == null) {
            onNativePreloadFailed(level, mActivity);
            Log.e(TAG, "context is null");
            return;
        }
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                onNativePreLoaded(level);
                nativeAdMopub = nativeAd;
                // The first impression clears the field, so a shown ad is not rendered again, and
                // the next preload fetches a new one.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        AdHelpMain.Log(TAG, "onImpression native");
                        nativeAdMopub = null;
                        onPreloadedNativeShown(level, mActivity);
                    }

                    @Override
                    public void onClick(View view) {

                    }
                });
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeFail: " + errorCode.toString());
                // Only waterfall-driven preloads pass a failure on. Init's automatic preload, with
                // follow_waterfall false, just logs it.
                if (follow_waterfall) {
                    onNativePreloadFailed(level, mActivity);
                } else {
                    AdHelpMain.Log(TAG, "native failed preload. Not following waterfall");
                }
                // Destroys and drops any previously held native ad after a failed request.
                if (nativeAdMopub != null) {
                    nativeAdMopub.destroy();
                }
                nativeAdMopub = null;
            }
        };
        String placement = AdUnitHelper.getPlacement(mActivity.getApplicationContext(), AdHelpMain.getNetworkName(level), "NATIVE");
        if (context == null) {
            context = mActivity.getApplicationContext();
        }
        MoPubNative moPubNative = new MoPubNative(context, placement, moPubNativeNetworkListener);
        Map<String, Object> localExtras = new HashMap<>();
        moPubNative.setLocalExtras(localExtras);
        // Build the MoPubViewBinder from static ad composition elements.
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build());

        moPubNative.registerAdRenderer(adRenderer);
        FacebookAdRenderer.FacebookViewBinder facebookViewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_layout_fb_v2)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .mediaViewId(R.id.native_ad_media)
                .adIconViewId(R.id.native_ad_icon)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();
        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(facebookViewBinder);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        GooglePlayServicesViewBinder viewBinder =
                new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_layout)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

        GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(admobAdRenderer);
        moPubNative.makeRequest();
    }

    /**
     * Fetches a native-banner ad and keeps it in nativeBannerAdMopub for
     * renderPreloadedNativeBanner. Unlike preloadNative, it first requires the initialized flag.
     */
    @Override
    public void preloadNativeBanner(final int level, final Activity mActivity, final boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "preloadNativeBanner");
        super.preloadNativeBanner(level, mActivity, follow_waterfall);
        // Before the SDK is ready, the preload fails through the waterfall only when
        // follow_waterfall is set, and otherwise it just returns.
        if (!initialized) {
            if (follow_waterfall) {
                onNativeBannerPreloadFailed(level, mActivity);
            } else {
                AdHelpMain.Log(TAG, "banner failed preload. Not following waterfall");
            }
            return;
        }
        if (nativeBannerAdMopub != null && !nativeBannerAdMopub.isDestroyed()) {
            onPreloadNotRequiredNativeBanner(level);
            return;
        }
        if (context == null) {
            onNativeBannerPreloadFailed(level, mActivity);
            Log.e(TAG, "context is null");
            return;
        }
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                AdHelpMain.Log(TAG, "onBannerPreLoad");
                // The impression listener is attached before the ad is stored and announced, so
                // any impression after that clears the field.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        AdHelpMain.Log(TAG, "onImpression banner");
                        nativeBannerAdMopub = null;
                        onPreloadedNativeBannerShown(level, mActivity);
                    }

                    @Override
                    public void onClick(View view) {

                    }
                });
                nativeBannerAdMopub = nativeAd;
                onNativeBannerPreLoaded(level);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode);
                AdHelpMain.Log(TAG, "onNativeBannerFail: " + errorCode.toString());
                // Only waterfall-driven preloads report failure; the field is left as it was.
                if (follow_waterfall) {
                    onNativeBannerPreloadFailed(level, mActivity);
                }
            }
        };
        String placement = AdUnitHelper.getPlacement(mActivity.getApplicationContext(), AdHelpMain.getNetworkName(level), "NATIVEBANNER");
        AdHelpMain.Log(TAG, "placement id = " + placement);
        // A placement that is null or "NA" (any case) means none is configured, so the preload
        // fails before any request is made.
        if (placement == null || placement.equalsIgnoreCase("NA")) {
            onNativeBannerPreloadFailed(level, mActivity);
            return;
        }
        MoPubNative moPubNative = new MoPubNative(context, placement, moPubNativeNetworkListener);
        Map<String, Object> localExtras = new HashMap<>();
        // Same native-banner marker as in loadBanner, so mediated adapters treat this preload as a
        // banner.
        localExtras.put("native_banner", true);
        moPubNative.setLocalExtras(localExtras);
        // Build the MoPubViewBinder from static ad composition elements.

        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build());

        moPubNative.registerAdRenderer(adRenderer);
        FacebookAdRenderer.FacebookViewBinder facebookViewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_banner_ad_layout_fb)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_title)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .adIconViewId(R.id.native_icon_view)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.native_ad_call_to_action)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .build();
        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(facebookViewBinder);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        GooglePlayServicesViewBinder viewBinder =
                new GooglePlayServicesViewBinder.Builder(R.layout.admob_mopub_native_banner_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

        GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(admobAdRenderer);
        moPubNative.makeRequest();
    }

    /**
     * Draws the held native ad into containerAds. It needs the initialized flag and a live ad;
     * otherwise the render-failure callback runs.
     */
    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerAds, View rootView) {
        super.renderPreloadedNative(level, mActivity, containerShimmer, containerAds, rootView);
        if (initialized && nativeAdMopub != null && !nativeAdMopub.isDestroyed()) {
            AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
            // Rendering does not clear nativeAdMopub. The impression listener set during preload
            // does that.
            View view = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeAdMopub, new ViewBinder.Builder(0).build());

            // Replaces whatever was in the container, so only this ad is shown.
            containerAds.removeAllViews();
            containerAds.addView(view);
            postRenderPreloadedNative(containerShimmer, containerAds);
        } else {
            onFailedToRenderPreloadedNative(level, mActivity, containerShimmer, containerAds, rootView);
        }
    }

    /**
     * Draws the held native-banner ad into containerBanner; containerAds is only passed on to the
     * callbacks. This path does not check the initialized flag.
     */
    @Override
    public void renderPreloadedNativeBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout containerAds, LinearLayout containerBanner, View rootView) {
        super.renderPreloadedNativeBanner(level, mActivity, containerShimmer, containerAds, containerBanner, rootView);
        if (nativeBannerAdMopub != null && !nativeBannerAdMopub.isDestroyed()) {
            AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
            View view = adapterHelper.getAdView(null, (ViewGroup) rootView, nativeBannerAdMopub, new ViewBinder.Builder(0).build());

            // The banner container is made visible before the view is added, then handed to
            // postRenderPreloadedNativeBanner.
            containerBanner.setVisibility(View.VISIBLE);
            containerBanner.removeAllViews();
            containerBanner.addView(view);
            postRenderPreloadedNativeBanner(containerShimmer, containerBanner);
        } else {
            onFailedToRenderPreloadedNativeBanner(level, mActivity, containerShimmer, containerAds, containerBanner, rootView);
        }
    }

    /**
     * Returns false only when the superclass declines the show. Otherwise it returns true, even if
     * the ad could not be shown and the failure callback fired.
     */
    @Override
    public boolean showInter(int level, String reason, boolean high_floor) {
        AdHelpMain.Log(TAG, "showInter");
        if (!super.showInter(level, reason, high_floor)) {
            onInterFailedToShow(level, reason, high_floor);
            return false;
        }
        // Shows only a loaded interstitial and only while none is already on screen, according to
        // adHelpMain.isInterOnScreen.
        if (isInterLoaded() && !adHelpMain.isInterOnScreen) {
            // Displaying the ad triggers onInterstitialShown, which reports onInterDisplayed for
            // this request's level.
            mInterstitial.show();
        } else {
            AdHelpMain.Log(TAG, "showInter: else ,isInterOnScreen = " + adHelpMain.isInterOnScreen);
            onInterFailedToShow(level, reason, high_floor);
        }
        return true;
    }

    /**
     * Rebuilds the interstitial for a new activity. Level -1 keeps the load and fail callbacks
     * from reaching the waterfall.
     */
    public void updateActivity(Activity activity) {
        AdHelpMain.Log(TAG, "update activity");
        loadInter(activity, -1, "");
    }
}
