/*
 * Runs Audience Network ads as one vendor step of a waterfall. For a waterfall level it takes a
 * network name from AdHelpMain.ordering and asks AdUnitHelper.getPlacement for the placement ID of
 * a format ("INTER", "NATIVE", "NATIVEBANNER", "BANNER"). A null or "NA" ID skips the request.
 * Results are passed back through the inherited callbacks such as onInterLoaded,
 * onBannerAdFailedToLoad and onNativePreLoaded. Native and native banner ads can be requested on
 * demand, or preloaded into fields and shown later by the renderPreloaded methods. The
 * interstitial, the preloaded ads and the banner AdView live in shared fields of a single
 * instance, and onDestroy releases them.
 */
package com.ads.control.vendors.fan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Vendor adapter whose preloaded ads sit in instance fields. It is shared through getInstance, so
 * a preload made in one call can be checked and rendered in a later call.
 */
public class FANAdHelp extends VendorAdHelp {
    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static FANAdHelp instance;
    public static String TAG = "FANAdHelp";
    /**
     * Current interstitial. Each loadInter that gets as far as a request replaces it.
     * isInterLoaded, showInter and onDestroy read it.
     */
    public InterstitialAd interstitialAdFB;
    /**
     * Holds the listener of the latest preloadNativeBanner request. Every other request method
     * uses a local listener instead.
     */
    private NativeAdListener nativeAdListener;
    /**
     * Preloaded native banner ad. preloadNativeBanner sets it, an impression clears it, and
     * renderPreloadedNativeBanner shows it.
     */
    public NativeBannerAd nativeBannerAdFacebook;
    /**
     * Preloaded full native ad. preloadNative sets it. A load error, or an impression, clears it.
     */
    NativeAd nativeAdFacebook = null;
    /**
     * Banner AdView created by renderPreloadedBanner. The next render replaces it, and onDestroy
     * destroys it.
     */
    private AdView bannerAdView;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static FANAdHelp getInstance() {
        if (instance == null) {
            instance = new FANAdHelp();
        }
        return instance;
    }


    /**
     * Inflates the native banner layout into nativeAdLayout, fills it from the ad's metadata and
     * registers it for clicks. It is called only from code that has checked the ad is loaded: the
     * onAdLoaded in loadBanner and renderPreloadedNativeBanner.
     */
    void inflateBannerNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout, Context mContext) {
        AdHelpMain.Log(TAG, "inflating facebook banner native ad");
        // attachToRoot is false, so inflate returns the layout's own root and the cast to
        // LinearLayout holds. With true it would return nativeAdLayout instead. The view is then
        // added by hand.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.native_banner_ad_layout_fb, nativeAdLayout, false);
        nativeAdLayout.addView(adView);


        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is bound to both the ad and its layout. Any children the layout file
        // puts in the container are removed first, so this view is the only one and sits at index
        // 0.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so a hidden button still takes its place and the row layout
        // does not shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        AdHelpMain.Log(TAG, "advertiser name = " + nativeBannerAd.getAdvertiserName());
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);

    }

    /**
     * Same steps as inflateBannerNativeAd for a full native ad, using the v2 layout. That layout
     * adds a body text and a MediaView for the main creative. Callers are the onAdLoaded in
     * loadNative and renderPreloadedNative.
     */
    void inflateFBNativeAd(NativeAd nativeAd, NativeAdLayout nativeAdLayout, Context mContext) {
        AdHelpMain.Log(TAG, "inflate fb native ad");

        LinearLayout adView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.native_ad_layout_fb_v2, nativeAdLayout, false);
        nativeAdLayout.addView(adView);


        // Add the AdChoices icon
        RelativeLayout adChoicesContainer =
                adView.findViewById(R.id.ad_choices_container);
        // The container is cleared before the AdChoices view goes in at index 0, as in the banner
        // variant.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Hidden with INVISIBLE so the button keeps its space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The title and the call-to-action button are the click targets; the media view and the
        // icon are passed separately below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


    /**
     * Calls super.init before starting the SDK. The DEBUG field, not the debug argument, goes to
     * the initialize helper.
     */
    @Override
    public void init(Context context, boolean debug) {
        super.init(context, debug);
        AdHelpMain.Log(TAG, "init");

        AudienceNetworkInitializeHelper.initialize(context, DEBUG);

    }

    /**
     * Asks the SDK directly, so the answer does not depend on any state held in this class.
     */
    @Override
    public boolean isInitialized(Context context) {
        return AudienceNetworkAds.isInitialized(context);
    }

    /**
     * True when the held interstitial is loaded and not invalidated. Otherwise the answer comes
     * from super.
     */
    @Override
    public boolean isInterLoaded() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded() &&
                !interstitialAdFB.isAdInvalidated()) {
            return true;
        }
        return super.isInterLoaded();
    }

    @Override
    public boolean isNativeLoaded() {


        // Checks only the preloaded nativeAdFacebook. The ad made inside loadNative is local and
        // is never seen here.
        if (nativeAdFacebook != null && !nativeAdFacebook.isAdInvalidated() && nativeAdFacebook.isAdLoaded()) {
            return true;
        }
        return super.isNativeLoaded();
    }

    /**
     * Loads a native banner on demand into adContainer. An empty NativeAdLayout is put in the
     * container before the request, and it is filled only when this request's ad loads.
     */
    @Override
    public void loadBanner(Activity mActivity, View rootView, int level, LinearLayout adContainer, ShimmerFrameLayout containerShimmer) {
        super.loadBanner(mActivity, rootView, level, adContainer, containerShimmer);

        // Added before the request, so onAdLoaded only has to inflate into a layout that is
        // already in place.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.setMargins(0, 0, 0, 0);

        adContainer.addView(nativeAdLayout, params);
        // The waterfall level picks the network name. Together with the "NATIVEBANNER" format,
        // that name selects the placement ID.
        String network = AdHelpMain.ordering.get(level);
        String ID_BANNER_FB = AdUnitHelper.getPlacement(context, network, "NATIVEBANNER");

        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, ID_BANNER_FB);

        // A missing or "NA" placement (any case) is reported through onBannerAdFailedToLoad and no
        // request is made.
        if (ID_BANNER_FB == null || ID_BANNER_FB.equalsIgnoreCase("NA")) {
            onBannerAdFailedToLoad(mActivity, rootView, level);
            return;
        }


        // A local listener bound to this call's activity, root view, level and containers, so each
        // banner request reports to its own caller.
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                AdHelpMain.Log(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                AdHelpMain.Log(TAG, "Facebook Native banner ad failed to load: " + adError.getErrorMessage());
                // Every load error goes to onBannerAdFailedToLoad with the same level that was
                // requested.
                onBannerAdFailedToLoad(mActivity, rootView, level);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                AdHelpMain.Log(TAG, "Native banner ad finished loading.");

                // Identity check against the ad requested in this call. A callback for any other
                // ad object inflates nothing.
                if (nativeBannerAd == null || nativeBannerAd != ad) {

                    return;
                }

                // Inflate Native Banner Ad into Container
                inflateBannerNativeAd(nativeBannerAd, nativeAdLayout, context);
                // Receives the shimmer, the container and a label that includes the placement ID
                // that was served.
                onBannerAdLoaded(containerShimmer, adContainer, "Facebook placement = " + ad.getPlacementId());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                AdHelpMain.Log(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                AdHelpMain.Log(TAG, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());

    }

    /**
     * Returns true only when a new request was sent. Each early exit returns false, including the
     * case where a loaded interstitial already exists. The load result arrives later through the
     * listener.
     */
    @Override
    public boolean loadInter(int level, String reason, boolean follow_waterfall) {
        // super decides first whether loading is wanted at all. A refusal is reported as a load
        // failure.
        if (!super.loadInter(level, reason, follow_waterfall)) {
            onInterLoadFailed(level, reason, "inter loading not required - according to super");
            return false;
        }
        // Guards the ordering lookup below, so a level beyond the list fails instead of throwing.
        if (AdHelpMain.ordering.size() <= level) {
            onInterLoadFailed(level, reason, "network is not present in the ordering array");
            return false;
        }
        String network = AdHelpMain.ordering.get(level);
        // An interstitial that is still valid is reused. onInterLoaded is called and false is
        // returned, because no request goes out.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded() &&
                !interstitialAdFB.isAdInvalidated()) {
            onInterLoaded("Facebook inter already loaded");
            return false;
        }

        if (context == null) {
            onInterLoadFailed(level, reason, "context is null");
            Log.e(TAG, "context is null");
            return false;
        }

        // The placement is looked up with the "INTER" format for the network at this level.
        String ID_INTER_FB = AdUnitHelper.getPlacement(context, network, "INTER");

        if (DEBUG) {
            AdHelpMain.Log(TAG, "facebook inter placement = " + ID_INTER_FB);
        }


        // With follow_waterfall false, a missing or "NA" placement returns false without any
        // failure callback.
        if (ID_INTER_FB == null || ID_INTER_FB.equalsIgnoreCase("NA")) {
            if (follow_waterfall) {
                onInterLoadFailed(level, reason, "placement is null");
            }
            return false;
        }

        // Each successful call destroys the previous interstitial instance held in
        // interstitialAdFB and replaces it.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        // A fresh instance for the resolved placement. The listener below reports displays,
        // dismissals, loads and errors to the inherited callbacks.
        interstitialAdFB = new InterstitialAd(context, ID_INTER_FB);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                onInterDisplayed(level);
                AdHelpMain.Log(TAG, "FB Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                onInterDismissed();
                AdHelpMain.Log(TAG, "FB Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                AdHelpMain.Log(TAG, "FB Interstitial ad failed to load: " + adError.getErrorMessage() + ", error code = " + adError.getErrorCode() + ", placement id = " + ad.getPlacementId());
                // Load errors reach onInterLoadFailed only when follow_waterfall is true.
                // Otherwise they are just logged.
                if (follow_waterfall) {
                    onInterLoadFailed(level, reason, adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                String placement_id = ad.getPlacementId();
                // The label passed on includes the placement ID of the ad that loaded.
                onInterLoaded("fb placement = " + placement_id);
                AdHelpMain.Log(TAG, "FB Interstitial ad is loaded and ready to be displayed! placement");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                AdHelpMain.Log(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                AdHelpMain.Log(TAG, "Interstitial ad impression logged!");
            }
        };

        // The request is asynchronous. The true returned after it means "requested", not "loaded".
        interstitialAdFB.loadAd(interstitialAdFB.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
        return true;
    }

    /**
     * Loads a full native ad on demand and shows it in frameLayout once loaded. The ad object
     * stays local and is not stored in nativeAdFacebook.
     */
    @Override
    public void loadNative(Activity mActivity, View rootView, int level, ShimmerFrameLayout containerShimmer,
                           FrameLayout frameLayout) {


        super.loadNative(mActivity, rootView, level, containerShimmer, frameLayout);
        String network = AdHelpMain.ordering.get(level);
        String ID_NATIVE_FB = AdUnitHelper.getPlacement(context, network, "NATIVE");

        if (DEBUG) {
            // In debug mode a toast shows the resolved placement, which may be null or "NA".
            Toasty.info(context, "facebook native placement = " + ID_NATIVE_FB).show();
        }

        // Without a usable placement the error path is taken at once and nothing is requested.
        if (ID_NATIVE_FB == null || ID_NATIVE_FB.equalsIgnoreCase("NA")) {
            onNativeAdLoadError(mActivity, rootView, level);
            return;
        }

        NativeAd nativeAd = new NativeAd(context, ID_NATIVE_FB);


        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                AdHelpMain.Log(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                AdHelpMain.Log(TAG, "Facebook Native ad failed to load: " + adError.getErrorMessage());
                // Every load error goes to onNativeAdLoadError with the requested level.
                onNativeAdLoadError(mActivity, rootView, level);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                AdHelpMain.Log(TAG, "facebook native ad loaded");
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore callbacks for any ad other than the one requested here
                    return;
                }
                // The layout is built only after a successful load, so a failed request leaves
                // frameLayout untouched.
                NativeAdLayout nativeAdLayout = new NativeAdLayout(context);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(0, 0, 0, 0);
                // Inflate Native Ad into Container
                inflateFBNativeAd(nativeAd, nativeAdLayout, context);


                // The frame is made visible and cleared, so the new ad replaces whatever it held
                // before.
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdLayout, params);

                onNativeAdLoaded(containerShimmer);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                AdHelpMain.Log(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                AdHelpMain.Log(TAG, "Native ad impression logged!");
            }
        };

        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());


    }

    /**
     * Destroys the interstitial, the banner AdView and the native ads held in fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdHelpMain.Log(TAG, "onDestroy");
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        if (nativeBannerAdFacebook != null) {
            nativeBannerAdFacebook.destroy();
        }
    }

    /**
     * Reports onBannerPreloadFailed for every level after super runs. Nothing is preloaded for
     * banners here, and renderPreloadedBanner loads its AdView only when it is called.
     */
    @Override
    public void preloadBanner(int level, Activity mActivity, boolean follow_waterfall) {
        super.preloadBanner(level, mActivity, follow_waterfall);
        onBannerPreloadFailed(level, mActivity);
    }

    /**
     * Preloads a full native ad into nativeAdFacebook. Checks run in this order: level in range,
     * an existing valid ad (reported as not required), a non-null context, a usable placement.
     * Only then is a request sent.
     */
    @Override
    public void preloadNative(int level, Activity mActivity, boolean follow_waterfall) {
        super.preloadNative(level, mActivity, follow_waterfall);
        if (AdHelpMain.ordering.size() <= level) {
            onNativePreloadFailed(level, mActivity);
            return;
        }
        if (nativeAdFacebook != null && nativeAdFacebook.isAdLoaded() && !nativeAdFacebook.isAdInvalidated()) {
            onPreloadNotRequiredNative(level);
            return;
        }

        if (context == null) {
            onNativePreloadFailed(level, mActivity);
            Log.e(TAG, "context is null");
            return;
        }
        String network = AdHelpMain.ordering.get(level);
        String ID_NATIVE_FB = AdUnitHelper.getPlacement(context, network, "NATIVE");

        if (ID_NATIVE_FB == null || ID_NATIVE_FB.equalsIgnoreCase("NA")) {
            if (follow_waterfall)
                onNativePreloadFailed(level, mActivity);
            return;
        }

        // Stored in the field before loading, so the callbacks can tell whether they belong to the
        // ad still held.
        nativeAdFacebook = new NativeAd(context, ID_NATIVE_FB);


        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                AdHelpMain.Log(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                AdHelpMain.Log(TAG, "Facebook Native ad failed to load: " + adError.getErrorMessage());
                // With follow_waterfall false, an error only logs and cleans up.
                if (follow_waterfall)
                    onNativePreloadFailed(level, mActivity);
                // Destroy and drop the failed ad, if it is still the one held, so the loaded checks
                // in isNativeLoaded and renderPreloadedNative see nothing preloaded.
                if (nativeAdFacebook == ad) {
                    nativeAdFacebook.destroy();
                    nativeAdFacebook = null;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                AdHelpMain.Log(TAG, "facebook native ad loaded");
                // A late callback from an ad that has since been replaced does not report a
                // preload.
                if (nativeAdFacebook == null || nativeAdFacebook != ad) {
                    // Ignore callbacks for any ad other than the current one

                    return;
                }
                onNativePreLoaded(level);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                AdHelpMain.Log(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                AdHelpMain.Log(TAG, "Native ad impression logged!");
                // An impression means the preloaded ad has been shown. The field is cleared so the
                // next preloadNative requests a new one, and then onPreloadedNativeShown is
                // reported.
                nativeAdFacebook = null;
                onPreloadedNativeShown(level, mActivity);
            }
        };

        nativeAdFacebook.loadAd(nativeAdFacebook.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
    }

    /**
     * Preloads a native banner into nativeBannerAdFacebook, like preloadNative. Here the "already
     * loaded" check runs before the context and level checks.
     */
    @Override
    public void preloadNativeBanner(int level, Activity mActivity, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "preloadNativeBanner");
        super.preloadNativeBanner(level, mActivity, follow_waterfall);
        if (nativeBannerAdFacebook != null && !nativeBannerAdFacebook.isAdInvalidated() && nativeBannerAdFacebook.isAdLoaded()) {

            onPreloadNotRequiredNativeBanner(level);
            return;
        }
        if (context == null) {
            onNativeBannerPreloadFailed(level, mActivity);
            Log.e(TAG, "context is null");
            return;
        }
        // A level beyond the ordering list returns through onNativeBannerPreLoaded, not through a
        // failure callback.
        if (AdHelpMain.ordering.size() <= level) {
            onNativeBannerPreLoaded(level);
            return;
        }
        String network = AdHelpMain.ordering.get(level);
        String ID_BANNER_FB = AdUnitHelper.getPlacement(context, network, "NATIVEBANNER");

        if (ID_BANNER_FB == null || ID_BANNER_FB.equalsIgnoreCase("NA")) {
            onNativeBannerPreloadFailed(level, mActivity);
            return;
        }
        // Kept in the field so the callbacks below and renderPreloadedNativeBanner can find it.
        nativeBannerAdFacebook = new NativeBannerAd(context, ID_BANNER_FB);


        nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                AdHelpMain.Log(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                AdHelpMain.Log(TAG, "Facebook Native banner ad failed to load: " + adError.getErrorMessage());

                // Errors are reported only when follow_waterfall is true. The field keeps the
                // failed ad.
                if (follow_waterfall)
                    onNativeBannerPreloadFailed(level, mActivity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                AdHelpMain.Log(TAG, "Native banner ad finished loading.");

                // Callbacks from an ad other than the one now held are ignored.
                if (nativeBannerAdFacebook == null || nativeBannerAdFacebook != ad) {

                    return;
                }

                onNativeBannerPreLoaded(level);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                AdHelpMain.Log(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                AdHelpMain.Log(TAG, "Native ad impression logged!");
                // Cleared on impression, so the ad shown is not counted as preloaded again and the
                // next preload requests a new one.
                nativeBannerAdFacebook = null;
                onPreloadedNativeBannerShown(level, mActivity);
            }
        };

        // Request an ad
        nativeBannerAdFacebook.loadAd(nativeBannerAdFacebook.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
    }

    /**
     * Creates and loads a 50dp-high AdView while rendering. Its placement comes from the "FAN"
     * network and the "BANNER" format, whatever the level.
     */
    @Override
    public void renderPreloadedBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout frameLayout, LinearLayout adContainer, View rootView) {
        super.renderPreloadedBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);

        String ID_BANNER_FB = AdUnitHelper.getPlacement(mActivity, "FAN", "BANNER");

        // Only a null placement stops the render here, through onFailedToRenderPreloadedBanner.
        if (ID_BANNER_FB == null) {
            onFailedToRenderPreloadedBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);
            return;
        }

        // The previous AdView is destroyed and taken out of its container before it is replaced.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            if (bannerAdView.getParent() != null) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }
        }
        // Added to adContainer before loading. A load error is passed to
        // onFailedToRenderPreloadedBanner, and a successful load to onBannerAdLoaded.
        bannerAdView = new AdView(mActivity, ID_BANNER_FB, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig()
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onFailedToRenderPreloadedBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onBannerAdLoaded(containerShimmer, adContainer, "Facebook banner loaded");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                })
                .build());
    }

    /**
     * Shows the ad held in nativeAdFacebook in frameLayout. The ad must be non-null, loaded and
     * not invalidated, or the failure callback is used instead.
     */
    @Override
    public void renderPreloadedNative(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout frameLayout, View rootView) {
        super.renderPreloadedNative(level, mActivity, containerShimmer, frameLayout, rootView);
        if (nativeAdFacebook == null || nativeAdFacebook.isAdInvalidated() || !nativeAdFacebook.isAdLoaded()) {
            onFailedToRenderPreloadedNative(level, mActivity, containerShimmer, frameLayout, rootView);
            return;
        }
        // Built and filled before being added to the frame.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, 0, 0);


        // Inflate Native Ad into Container
        inflateFBNativeAd(nativeAdFacebook, nativeAdLayout, context);

        // The frame is cleared, so the preloaded ad replaces any earlier content rather than
        // stacking with it.
        frameLayout.removeAllViews();

        frameLayout.addView(nativeAdLayout, params);

        // Called only after the ad view is in the frame.
        postRenderPreloadedNative(containerShimmer, frameLayout);
    }

    /**
     * The preloaded ad must be non-null, loaded and not invalidated, as in renderPreloadedNative.
     */
    @Override
    public void renderPreloadedNativeBanner(int level, Activity mActivity, ShimmerFrameLayout containerShimmer, FrameLayout frameLayout, LinearLayout adContainer, View rootView) {
        super.renderPreloadedNativeBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);

        if (nativeBannerAdFacebook == null || nativeBannerAdFacebook.isAdInvalidated() || !nativeBannerAdFacebook.isAdLoaded()) {
            onFailedToRenderPreloadedNativeBanner(level, mActivity, containerShimmer, frameLayout, adContainer, rootView);
            return;
        }
        // Unlike renderPreloadedNative, the layout goes into adContainer first and is filled
        // afterwards. Both orders work, because inflating adds its child to nativeAdLayout itself.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.setMargins(0, 0, 0, 0);

        adContainer.addView(nativeAdLayout, params);

        // Inflate Native Banner Ad into Container
        inflateBannerNativeAd(nativeBannerAdFacebook, nativeAdLayout, context);

        // Passed the shimmer and the container that now holds the ad.
        postRenderPreloadedNativeBanner(containerShimmer, adContainer);
    }

    /**
     * Returns false only when super refuses. In every other case it returns true, even when the ad
     * can't be shown and onInterFailedToShow has been called.
     */
    @Override
    public boolean showInter(int level, String reason, boolean highCTR) {
        AdHelpMain.Log(TAG, "showInterstitial - fb");
        if (!super.showInter(level, reason, highCTR)) {
            onInterFailedToShow(level, reason, highCTR);
            return false;
        }

        // Also refuses while adHelpMain.isInterOnScreen is set, so a second interstitial is not
        // shown over one already on screen.
        if (interstitialAdFB == null
                || !interstitialAdFB.isAdLoaded() ||
                interstitialAdFB.isAdInvalidated() ||
                adHelpMain.isInterOnScreen) {
            onInterFailedToShow(level, reason, highCTR);
            return true;
        }
        AdHelpMain.Log(TAG, "all well, showing inter");
        // Showing is asynchronous. Display and dismissal are reported by the listener that
        // loadInter attached.
        interstitialAdFB.show();
        return true;
    }

}
