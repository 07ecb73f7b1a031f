/*
 * Base class for per-network ad adapters: it holds shared preferences and a TinyDB store, decides
 * whether an interstitial may be loaded or shown from per-network frequency limits, and relays
 * network callbacks back to the AdHelpMain singleton. Call init first, because the limit checks
 * and the display callbacks read sharedPrefHelper and tinyDB. Display callbacks append timestamps
 * through addTiming, which getInterTimings later reads for loadInter and showInter. Failure
 * callbacks pass level + 1 back to AdHelpMain so the next network in the waterfall is tried.
 * Shown-preload callbacks restart preloading at level 0.
 */
package com.ads.control.vendors;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.utils.SharedPrefHelper;
import com.utils.TinyDB;

import java.util.ArrayList;

public class VendorAdHelp {

    public static String TAG = "VendorAdHelp";
    /**
     * Overwritten by init with the caller's flag.
     */
    public boolean DEBUG = true;

    public AdHelpMain adHelpMain;
    public Context context;
    public boolean initialized = false;
    SharedPrefHelper sharedPrefHelper;
    /**
     * Prefix of the TinyDB key for each network's timing list, joined to the network name with an
     * underscore, giving for example "INTER_TIMINGS_" followed by the name.
     */
    public String KEY_INTER_TIMINGS = "INTER_TIMINGS";
    public String NETWORK_NAME ="";
    TinyDB tinyDB;

    /**
     * Appends the current clock time in milliseconds, not the timing argument, to the network's
     * stored list, oldest first and newest last. loadInter depends on that order when it reads the
     * last element as the most recent show. The list is capped at ten entries: at size 10 the
     * entry at index 0 is dropped before the add, so the size stays 10. Needs init to have set
     * tinyDB.
     */
    public void addTiming(String network_name, Long timing) {
        String key = KEY_INTER_TIMINGS+"_"+network_name;
        // Seeds an empty list when none is stored, so the read below has a list to work on.
        if (tinyDB.getListLong(key) == null) {
            ArrayList<Long> timings = new ArrayList<>();
            tinyDB.putListLong(key, timings);
        }
        // keep only the 10 most recent timestamps
        ArrayList<Long> timings = tinyDB.getListLong(key);
        if (timings.size() >= 10)
            timings.remove(0);
        timings.add(System.currentTimeMillis());
        tinyDB.putListLong(key, timings);
    }


    /**
     * Returns an empty list when init has not run (tinyDB is null), when no list is stored for the
     * network, or when the lookup throws. Callers can therefore iterate the result without
     * handling a missing store.
     */
    public ArrayList<Long> getInterTimings(String network_name) {
        try {
            if(tinyDB != null) {
                if (tinyDB.objectExists(KEY_INTER_TIMINGS+"_"+network_name)) {
                    return tinyDB.getListLong(KEY_INTER_TIMINGS+"_"+network_name);
                } else {
                    return new ArrayList<Long>();
                }
            } else {
                return new ArrayList<Long>();
            }
        } catch (Exception e) {
            return new ArrayList<Long>();
        }
    }

    /**
     * Must run before loadInter, showInter or any display callback. Those methods read
     * sharedPrefHelper and tinyDB, and the two limit checks return false while sharedPrefHelper is
     * null.
     */
    public void init(Context context, boolean DEBUG) {
        Log.d(TAG,"init");
        this.context = context;
        this.DEBUG = DEBUG;
        adHelpMain = AdHelpMain.getInstance();

        sharedPrefHelper = new SharedPrefHelper(null, context);
        tinyDB = new TinyDB(null, context);

    }

    /**
     * Returns false only when the network has a positive "_limit_duration" (seconds) and a
     * positive "_limit" count and the last recorded show is too recent. Otherwise it returns true,
     * so with no limits configured or no history, loading is always allowed.
     */
    public boolean loadInter(int level, String reason, boolean follow_waterfall) {
        String network_name = AdHelpMain.getNetworkName(level);
        AdHelpMain.Log(TAG, "loadInter, network = "+network_name + " & reason = "+reason);

        // Falls back to the current activity's application context when init was skipped or the
        // context was cleared.
        if(AdHelpMain.getCurrentActivity() != null && context == null) {
            context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }

        if(sharedPrefHelper == null) {
            Log.w(TAG, "sharedPrefHelper is null");
            return false;
        }

        // Both values default to 0, which disables the spacing check below.
        long limit_duration = sharedPrefHelper.getPref().getLong(AdHelpMain.getNetworkName(level)+"_limit_duration",0);
        int limit_count = sharedPrefHelper.getPref().getInt(AdHelpMain.getNetworkName(level)+"_limit",0);
        AdHelpMain.Log(TAG, "limitDuration = "+limit_duration + ",limitCount = "+limit_count);

        ArrayList<Long> timings = getInterTimings(network_name);

        if(limit_duration > 0 && limit_count > 0 && timings != null && timings.size() > 0) {
            // Uses the last list element, which addTiming keeps as the newest, and converts the
            // elapsed milliseconds to seconds.
            long time_since_last_inter = (System.currentTimeMillis() - timings.get(timings.size()-1))/1000;
            AdHelpMain.Log(TAG, "secondsSinceLastInter = " +time_since_last_inter);

            // The limit window is split evenly across the allowed count, less a 10-second margin,
            // using long division. Example: duration 3600 and count 4 give 3600/4 - 10 = 890. A
            // show 500 seconds ago blocks the load, while one 900 seconds ago allows it. With
            // duration 3600 and count 7, 3600/7 truncates to 514, giving 504.
            if (time_since_last_inter < (limit_duration / limit_count) - 10) {
                AdHelpMain.Log(TAG, "no need to load ad for " + network_name + " since secondsSinceLastInter = " + time_since_last_inter+", limitDuration = " + limit_duration);
                return false;
            }
        }

        return true;
    }

    /**
     * Stricter than loadInter: any stored show inside the full limit duration blocks display,
     * whatever the count setting. Returns false if init or the AdHelpMain lookup has not happened.
     */
    public boolean showInter(int level, String reason, boolean interruptReload) {
        AdHelpMain.Log(TAG, "showInter, level = "+level);

        if(sharedPrefHelper == null) {
            Log.w(TAG, "sharedPrefHelper is null");
            return false;
        }

        if(adHelpMain == null) {
            Log.w(TAG, "adHelpMain is null");
            return false;
        }

        long limit_duration = sharedPrefHelper.getPref().getLong(AdHelpMain.getNetworkName(level)+"_limit_duration",0);
        if(limit_duration > 0) {
            ArrayList<Long> timings = getInterTimings(AdHelpMain.getNetworkName(level));
            int duration_hits = 0;
            // Counts every stored timestamp less than limit_duration seconds old. Example: limit
            // 600 with shows 300 and 900 seconds ago gives one hit, so the method returns false.
            for(int i=0; i<timings.size(); i++) {
                long time_since_last_inter = (System.currentTimeMillis() - timings.get(i))/1000;
                if(time_since_last_inter < limit_duration) {
                    duration_hits++;
                }
            }
            if(duration_hits > 0) {
                // an inter was already shown within the limit duration
                return false;
            }
        }

        return true;
    }

    /**
     * Has an empty body here, so nothing happens when it is called.
     */
    public void showAppOpen(int level, String reason, boolean interruptReload) {

    }

    /**
     * Only fills in a missing context and logs. No ad is requested in this method.
     */
    public void preloadBanner(int level, Activity activity, boolean refresh) {
        if(AdHelpMain.getCurrentActivity() != null && context == null) {
            context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }
        AdHelpMain.Log(TAG, "preloadBanner, network = "+AdHelpMain.getNetworkName(level));
    }

    public void renderPreloadedBanner(int level, Activity activity, ShimmerFrameLayout containerShimmer, FrameLayout ad_slot, LinearLayout ad_container, View adContainer) {
        AdHelpMain.Log(TAG, "renderPreloadedBanner, network = "+AdHelpMain.getNetworkName(level));
    }

    public void renderPreloadedNativeBanner(int level, Activity activity, ShimmerFrameLayout containerShimmer, FrameLayout ad_slot, LinearLayout ad_container, View adContainer) {
        AdHelpMain.Log(TAG, "renderPreloadedBanner, network = "+AdHelpMain.getNetworkName(level));
    }

    public void preloadNativeBanner(int level, Activity activity, boolean refresh) {
        if(AdHelpMain.getCurrentActivity() != null && context == null) {
            context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }
        AdHelpMain.Log(TAG, "preloadNativeBanner, network = "+AdHelpMain.getNetworkName(level));
    }

    public void preloadNative(int level, Activity activity, boolean refresh) {
        if(AdHelpMain.getCurrentActivity() != null && context == null) {
            context = AdHelpMain.getCurrentActivity().getApplicationContext();
        }
        AdHelpMain.Log(TAG, "preloadNative, network = "+AdHelpMain.getNetworkName(level));
    }

    public void renderPreloadedNative(int level, Activity activity, ShimmerFrameLayout containerShimmer, FrameLayout frameLayout, View adContainer) {
        AdHelpMain.Log(TAG, "renderPreloadedNative, network = "+AdHelpMain.getNetworkName(level));
    }

    /**
     * Returns true without any limit check, unlike loadInter.
     */
    public boolean loadAppOpen(int level, String reason, String msg) {
        Log.d(TAG,"loadAppOpen, level = "+level);
        return true;
    }
    /**
     * Returns false whatever the argument. The initialized field set by onInitialized is not
     * consulted.
     */
    public boolean isInitialized(Context context) {
        return false;
    }

    public boolean isAppOpenLoaded() {
        return false;
    }

    public boolean isInterLoaded() {
        return false;
    }

    public boolean isNativeLoaded() {
        return false;
    }

    public boolean isNativeBannerLoaded() {
        return false;
    }

    public void loadSplash(int level, String reason, boolean follow_waterfall) {
        AdHelpMain.Log(TAG, "loadSplash, network = "+AdHelpMain.getNetworkName(level) + " & reason = "+reason);
    }

    public void showSplash(int level) {
        AdHelpMain.Log(TAG, "showSplash, level = "+level);
    }

    public void loadNative(Activity activity, View root, int level, ShimmerFrameLayout containerShimmer, FrameLayout frameLayout) {}

    public void loadBanner(Activity activity, View root,int level, LinearLayout ad_container, ShimmerFrameLayout containerShimmer) {}

    public void onDestroy() { }

    /**
     * Clears AdHelpMain's native-loaded flag, then asks it to load a native ad from the next
     * waterfall level. Unlike the other failure relays, it does not check adHelpMain for null.
     */
    public void onNativeAdLoadError(Activity activity, View root, int level) {
        adHelpMain.nativeAdLoaded = false;
        adHelpMain.loadNative(activity, root, level + 1);
    }

    public void onBannerAdFailedToLoad(Activity activity, View root, int level) {
        if(adHelpMain != null) {
            adHelpMain.loadBanner(activity, root, level + 1);
        }
    }

    /**
     * Counts a splash as an interstitial show for AdHelpMain's timer, but it writes no preference
     * and no timing entry. Splash shows therefore do not affect loadInter or showInter.
     */
    public void onSplashDisplayed(int level) {
        AdHelpMain.Log(TAG, "splash displayed, network = " + AdHelpMain.getNetworkName(level));
        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.onInterShown();
    }

    /**
     * Records the show in three places: a "inter_last_shown_" preference per network, AdHelpMain's
     * global interLastShown, and the TinyDB timing list that the limit checks read. Requires init,
     * because sharedPrefHelper is dereferenced without a null check.
     */
    public void onInterDisplayed(int level) {
        String network_name = AdHelpMain.getNetworkName(level);
        AdHelpMain.Log(TAG, "inter displayed, network = " + network_name);

        sharedPrefHelper.getEditor().putLong("inter_last_shown_"+network_name, System.currentTimeMillis());
        sharedPrefHelper.getEditor().apply();
        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.onInterShown();
        addTiming(network_name, System.currentTimeMillis());
    }

    /**
     * Writes to the same "inter_last_shown_" preference and timing list as onInterDisplayed.
     * App-open shows therefore count against the network's interstitial limits in loadInter and
     * showInter.
     */
    public void onAppOpenDisplayed(int level) {
        String network_name = AdHelpMain.getNetworkName(level);
        AdHelpMain.Log(TAG, "app open displayed, network = " + network_name);

        sharedPrefHelper.getEditor().putLong("inter_last_shown_"+network_name, System.currentTimeMillis());
        sharedPrefHelper.getEditor().apply();
        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.onInterShown();
        addTiming(network_name, System.currentTimeMillis());
    }

    public void onAppOpenDismissed() {
        AdHelpMain.Log(TAG, "onAppOpenDismissed");
        // The pending interstitial callback runs before AdHelpMain is told of the dismissal.
        adHelpMain.runInterCB();
        adHelpMain.onAppOpenDismissed();
    }

    public void onInterDismissed() {
        AdHelpMain.Log(TAG, "onInterDismissed");
        // Resets the global timer to the dismissal time, which is later than the time recorded
        // when the ad was shown.
        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.runInterCB();
        adHelpMain.onInterDismissed();
    }

    /**
     * Tries the next level's app-open ad. When adHelpMain was never set, it runs the pending
     * callback on the singleton so the caller is not left waiting.
     */
    public void onAppOpenFailedToShow(int level, String reason, boolean interruptReload) {
        AdHelpMain.Log(TAG, "onAppOpenFailedToShow, network ="+AdHelpMain.getNetworkName(level));
        if(adHelpMain != null) {
            adHelpMain.showAppOpen(level + 1, reason, interruptReload);
        } else {
            AdHelpMain.getInstance().runInterCB();
        }
    }

    /**
     * A splash that fails to show falls through to app-open at the next level, not to another
     * splash.
     */
    public void onSplashFailedToShow(int level, String reason, boolean interruptReload) {
        AdHelpMain.Log(TAG, "onSplashFailedToShow, network ="+AdHelpMain.getNetworkName(level));
        adHelpMain.showAppOpen(level + 1, reason, interruptReload);
    }

    /**
     * Moves the show request down the waterfall with the same reason and flag. Without adHelpMain,
     * it runs the pending callback on the singleton instead.
     */
    public void onInterFailedToShow(int level, String reason, boolean interruptReload) {
        AdHelpMain.Log(TAG, "onInterFailedToShow, network ="+AdHelpMain.getNetworkName(level) + ",reason = "+reason);
        if(adHelpMain != null) {
            adHelpMain.showInterstitial(level + 1, reason, interruptReload);
        } else {
            AdHelpMain.getInstance().runInterCB();
        }
    }

    /**
     * A null message is logged as empty text. The next level's load is requested without the
     * message.
     */
    public void onInterLoadFailed(int level, String reason, String msg) {
        AdHelpMain.Log(TAG,"onInterLoadFailed, level = " + level + " ,reason = " + reason + " ,message = " + ((msg==null) ? "" : msg));
        if(adHelpMain != null) {
            adHelpMain.loadInter(level + 1, reason);
        } else {
            AdHelpMain.Log(TAG, "onInterLoadFailed, adHelpMain is null");
        }
    }


    public void onInterLoaded(String msg) {
        AdHelpMain.Log(TAG, "onInterLoaded, msg = "+msg);
    }

    /**
     * Hides and stops the shimmer placeholder, then reveals the loaded banner container. Both
     * views must be non-null.
     */
    public void onBannerAdLoaded(ShimmerFrameLayout containerShimmer, View adContainer, String msg) {
        AdHelpMain.Log(TAG, "onBannerAdLoaded, MSG = "+msg);
        containerShimmer.stopShimmer();
        containerShimmer.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void onInitialized(int level) {
        AdHelpMain.Log(TAG, ">>>>> network initialized, network = "+ AdHelpMain.getNetworkName(level));

        // Set here only. isInitialized does not read it.
        initialized = true;
    }

    /**
     * Stops and hides the placeholder but, unlike the banner path, does not change the visibility
     * of the native ad view.
     */
    public void onNativeAdLoaded(ShimmerFrameLayout containerShimmer) {
        adHelpMain.nativeAdLoaded = true;
        containerShimmer.stopShimmer();
        containerShimmer.setVisibility(View.GONE);
    }

    public void onBannerPreLoaded(int level) {
        AdHelpMain.Log(TAG, "onBannerPreLoaded, network = "+AdHelpMain.getNetworkName(level));

    }

    public void onNativeBannerPreLoaded(int level) {
        AdHelpMain.Log(TAG, "onNativeBannerPreLoaded, network = "+AdHelpMain.getNetworkName(level));

    }

    public void onNativePreLoaded(int level) {
        AdHelpMain.Log(TAG, "onNativePreLoaded, network = "+AdHelpMain.getNetworkName(level));

    }

    public void onPreloadNotRequiredBanner(int level) {
        AdHelpMain.Log(TAG, "onPreloadNotRequiredBanner, network = "+AdHelpMain.getNetworkName(level));
    }

    /**
     * Continues preloading at the next waterfall level. When adHelpMain is null, the chain stops
     * silently.
     */
    public void onBannerPreloadFailed(int level, Activity activity) {
        AdHelpMain.Log(TAG, "onBannerPreloadFailed, network = "+AdHelpMain.getNetworkName(level));
        if(adHelpMain != null) {
            adHelpMain.preloadBanner(level+1, activity);
        }
    }

    public void onNativePreloadFailed(int level, Activity activity) {
        AdHelpMain.Log(TAG, "onNativePreloadFailed, network = "+AdHelpMain.getNetworkName(level));
        if(adHelpMain != null) {
            adHelpMain.preloadNative(level+1, activity);
        }
    }

    public void onNativeBannerPreloadFailed(int level, Activity activity) {
        AdHelpMain.Log(TAG, "onNativeBannerPreloadFailed, network = "+AdHelpMain.getNetworkName(level));
        if(adHelpMain != null) {
            adHelpMain.preloadNativeBanner(level+1, activity);
        }
    }

    /**
     * Once a preloaded banner is used, preloading restarts from level 0 so the highest-priority
     * network fills the next slot. Nothing is restarted without an activity.
     */
    public void onPreloadedBannerShown(int level, Activity activity) {
        AdHelpMain.Log(TAG, "onPreloadedBannerShown, network = "+AdHelpMain.getNetworkName(level));
        if(activity != null) {
            adHelpMain.preloadBanner(0, activity);
        }
    }

    /**
     * Restarts native-banner preloading from the top of the waterfall after a preloaded one is
     * shown, and only when an activity is given.
     */
    public void onPreloadedNativeBannerShown(int level, Activity activity) {
        AdHelpMain.Log(TAG, "onPreloadedNativeBannerShown, network = "+AdHelpMain.getNetworkName(level));
        if(activity != null) {
            adHelpMain.preloadNativeBanner(0, activity);
        }
    }

    /**
     * Restarts native preloading from level 0. adHelpMain is not null-checked here.
     */
    public void onPreloadedNativeShown(int level, Activity activity) {
        AdHelpMain.Log(TAG, "onPreloadedNativeShown, network = "+AdHelpMain.getNetworkName(level));
        if(activity != null) {
            adHelpMain.preloadNative(0, activity);
        }
    }

    public void onPreloadNotRequiredNativeBanner(int level) {
        AdHelpMain.Log(TAG, "onPreloadNotRequiredNativeBanner, network = "+AdHelpMain.getNetworkName(level));
    }

    public void onPreloadNotRequiredNative(int level) {
        AdHelpMain.Log(TAG, "onPreloadNotRequiredNative, network = "+AdHelpMain.getNetworkName(level));
    }

    /**
     * Retries rendering at the next level and passes only the activity and the outer container.
     * The shimmer and slot views are not forwarded.
     */
    public void onFailedToRenderPreloadedNativeBanner(int level, Activity activity, ShimmerFrameLayout containerShimmer, FrameLayout ad_slot, LinearLayout ad_container, View adContainer) {
        AdHelpMain.Log(TAG, "onFailedToRenderPreloadedNativeBanner, network = "+AdHelpMain.getNetworkName(level));
        if(adHelpMain != null) {
            adHelpMain.renderPreloadedNativeBanner(level+1, activity, adContainer);
        }
    }

    /**
     * Passes rendering to the next waterfall level with only the activity and container view.
     */
    public void onFailedToRenderPreloadedBanner(int level, Activity activity, ShimmerFrameLayout containerShimmer, FrameLayout ad_slot, LinearLayout ad_container, View adContainer) {
        AdHelpMain.Log(TAG, "onFailedToRenderPreloadedBanner, network = "+AdHelpMain.getNetworkName(level));
        if(adHelpMain != null) {
            adHelpMain.renderPreloadedBanner(level+1, activity, adContainer);
        }
    }

    /**
     * Asks the next level to render its preloaded native ad into the same container.
     */
    public void onFailedToRenderPreloadedNative(int level, Activity activity, ShimmerFrameLayout containerShimmer, FrameLayout frameLayout, View adContainer) {
        AdHelpMain.Log(TAG, "onFailedToRenderPreloadedNative, network = "+AdHelpMain.getNetworkName(level));
        if(adHelpMain != null) {
            adHelpMain.renderPreloadedNative(level+1, activity,  adContainer);
        }
    }

    /**
     * Same view switch as onBannerAdLoaded: the placeholder is stopped and hidden, and the banner
     * container is shown.
     */
    public void postRenderPreloadedBanner(ShimmerFrameLayout containerShimmer, View adContainer) {
        AdHelpMain.Log(TAG, "postRenderPreloadedBanner");

        containerShimmer.stopShimmer();
        containerShimmer.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void postRenderPreloadedNativeBanner(ShimmerFrameLayout containerShimmer, View adContainer) {
        AdHelpMain.Log(TAG, "postRenderPreloadedNativeBanner");

        containerShimmer.stopShimmer();
        containerShimmer.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the native frame rather than an outer container view, after the placeholder is
     * stopped and hidden.
     */
    public void postRenderPreloadedNative(ShimmerFrameLayout containerShimmer, FrameLayout frameLayout) {
        containerShimmer.stopShimmer();
        containerShimmer.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
    }
}
