/*
 * One shared AdHelpMain routes every ad request by level: getVendor turns the name at that
 * position of ordering into a vendor singleton, and the level is passed on to that vendor.
 * Interstitial and app-open requests share one pending callable, interCB, which runInterCB clears
 * and runs, whether an ad was dismissed or no vendor was left. ordering must be set before init,
 * since init initializes only the vendors of the levels present then. Until init has run, Log
 * writes nothing to the database and currentActivity stays null. Banner and native slots inflate a
 * shared layout into the caller's root and are hidden once no vendor is left.
 */
package com.ads.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.room.Room;

import com.ads.control.vendors.VendorAdHelp;
import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.ads.control.vendors.huawei.HuaweiAdHelp;
import com.ads.control.vendors.mopub.MopubAdHelp;
import com.ads.model.AdLog;
import com.ads.model.AdsDatabase;
import com.talmetec.AnalyticsHelp;
import com.utils.UtilsApp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Entry point of the ad module. Levels are positions in ordering; each level's network name picks
 * its vendor (every name starting with "ADMANAGER" has its own Ad Manager instance), and a failure
 * at one level moves on to the next.
 */
public class AdHelpMain {

    public static String TAG = "AdHelpMain";
    public static boolean DEBUG = false;
    public static String REASON_APP_OPEN = "app_open";
    /**
     * Network names by level, index 0 first; while it is null, every level resolves to "NONE" and
     * no vendor is used.
     */
    public static List<String> ordering;
    public static List<String> testDeviceIds = Arrays.asList(
            "33BE2250B43518CCDA7DE426D04EE231", "B3EEABB8EE11C2BE770B684D95219ECB", "8FE7E1D4B5B5A3E1E7C6F2C9D2A4E0F1");
    private static AdHelpMain instance;
    /**
     * Written only by the lifecycle callbacks that init registers.
     */
    private static Activity currentActivity;

    public boolean nativeAdLoaded = false;
    public long interLastShown = 0;
    /**
     * True from onInterShown until onInterDismissed or onAppOpenDismissed.
     */
    public boolean isInterOnScreen = false;
    Context context;
    AdsDatabase adsDatabase;
    /**
     * Non-null means a request is pending; runInterCB is the only place that sets it back to null.
     */
    Callable interCB;
    /**
     * Read and cleared once, by onInterDismissed.
     */
    boolean reloadAfterInter;
    /**
     * Reason of the latest accepted request, reused for the analytics events and the reload after
     * dismissal.
     */
    String interReason;
    String brandName;
    Drawable brandIcon;
    /**
     * 0 stands for "no colour given", so branded leaves the button alone for that value.
     */
    int brandColor;

    /**
     * Static Log reaches the context and the database through this instance.
     */
    public static AdHelpMain getInstance() {
        if (instance == null) {
            instance = new AdHelpMain();
        }
        return instance;
    }

    /**
     * The activity that is resumed now, or null.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A level past the end of ordering answers "NONE", which no vendor has.
     */
    public static String getNetworkName(int level) {
        // A null ordering and a negative level also answer "NONE"; with ordering ["FAN", "MOPUB"],
        // level 1 gives "MOPUB", and level 2 or -1 gives "NONE".
        if (ordering == null || level < 0 || level >= ordering.size()) {
            return "NONE";
        }
        return ordering.get(level);
    }

    /**
     * Logs and, once init has given a context, stores the line as an AdLog row.
     */
    public static void Log(String tag, String msg) {
        // The logcat line is always written; the database row only once a context exists.
        android.util.Log.d(tag, msg);
        AdHelpMain main = getInstance();
        if (main.context == null) return;
        if (main.adsDatabase == null) {
            // Built on the first stored line. Room would otherwise reject the synchronous insert
            // below when Log runs on the main thread.
            main.adsDatabase = Room.databaseBuilder(main.context, AdsDatabase.class, "ads_log").allowMainThreadQueries().build();
        }
        AdLog row = new AdLog();
        row.logTag = tag;
        row.logStr = msg;
        row.logTime = System.currentTimeMillis();
        main.adsDatabase.adLogDao().insertAll(row);
    }

    VendorAdHelp getVendor(int level) {
        // FAN, MOPUB and HUAWEI must match exactly, while "ADMANAGER" is a prefix: a name such as
        // "ADMANAGER2" is passed whole to getInstance. Any other name, "NONE" included, gives
        // null, which every caller treats as the end of the waterfall.
        String name = getNetworkName(level);
        if (name.equals("FAN")) return FANAdHelp.getInstance();
        if (name.equals("MOPUB")) return MopubAdHelp.getInstance();
        if (name.equals("HUAWEI")) return HuaweiAdHelp.getInstance();
        if (name.startsWith("ADMANAGER")) return AdManagerAdHelp.getInstance(name);
        return null;
    }

    /**
     * Starts following the resumed activity (once) and initializes the vendor of every level.
     */
    public void init(Context context, boolean debug, String tag) {
        // On the first init, context is still null here, so this line reaches logcat only; on
        // later calls it is stored too.
        Log(TAG, "init from " + tag);
        AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_AD_MODULE_INIT_START, Collections.singletonMap("tag", tag));
        Application application = (Application) context.getApplicationContext();
        // The first call sees null and registers the callbacks; a later init with the same
        // application skips them, so they are not added twice.
        if (this.context != application) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // The check keeps a newer activity's value when an older one pauses after that
                    // activity has resumed.
                    if (currentActivity == activity) currentActivity = null;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        // Stored after the check above so that the next init can compare against it.
        this.context = application;
        // Levels whose name matches no vendor are skipped.
        for (int level = 0; ordering != null && level < ordering.size(); level++) {
            VendorAdHelp vendor = getVendor(level);
            if (vendor != null) vendor.init(this.context, debug);
        }
    }

    public void setBrandingInfo(String name, Drawable icon, int color) {
        brandName = name;
        brandIcon = icon;
        brandColor = color;
    }

    public void loadInter(int level, String reason) {
        VendorAdHelp vendor = getVendor(level);
        if (vendor != null) vendor.loadInter(level, reason, true);
    }

    /**
     * The callable runs once: after the ad closes, or when no level has an ad to show. With
     * reload, the next interstitial is loaded once this one closes. While another request's
     * callable is pending (its ad on the way or on screen), this request gets no ad: its callable
     * runs at once and the pending one stays.
     */
    public void showInterstitial(Callable callable, boolean reload, String reason) {
        if (interCB != null) {
            Log(TAG, "an inter is pending, reason = " + reason);
            call(callable);
            return;
        }
        // All three are set before the show starts, because runInterCB and onInterDismissed read
        // them once the ad ends.
        interCB = callable;
        reloadAfterInter = reload;
        interReason = reason;
        // Every accepted request starts at level 0.
        showInterstitial(0, reason, false);
    }

    public void showInterstitial(int level, String reason, boolean interruptReload) {
        VendorAdHelp vendor = getVendor(level);
        if (vendor == null) {
            Log(TAG, "no network had an inter to show, reason = " + reason);
            // No vendor here means that the level is past ordering or has an unknown name;
            // runInterCB also clears interCB, so the next request is accepted.
            runInterCB();
        } else {
            vendor.showInter(level, reason, interruptReload);
        }
    }

    public void showAppOpen(int level, String reason, boolean interruptReload) {
        VendorAdHelp vendor = getVendor(level);
        if (vendor == null) {
            // App-open ads share interCB with interstitials: when no app-open level is left, the
            // pending interstitial callable is run and cleared too. call ignores null.
            runInterCB();
        } else {
            vendor.showAppOpen(level, reason, interruptReload);
        }
    }

    public void runInterCB() {
        Callable callable = interCB;
        // It is cleared before the call, so a callable that itself calls showInterstitial is
        // accepted instead of being refused as pending.
        interCB = null;
        call(callable);
    }

    static void call(Callable callable) {
        if (callable != null) {
            try {
                callable.call();
            } catch (Exception e) {
                Log(TAG, "inter callback failed: " + e);
            }
        }
    }

    public void onInterShown() {
        isInterOnScreen = true;
        AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INTER_SHOWN, Collections.singletonMap("reason", interReason));
    }

    public void onInterDismissed() {
        isInterOnScreen = false;
        AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INTER_CLOSED, Collections.singletonMap("reason", interReason));
        if (reloadAfterInter) {
            // Cleared before loading, so the reload happens once per request even if another
            // dismissal arrives.
            reloadAfterInter = false;
            loadInter(0, interReason);
        }
    }

    public void onAppOpenDismissed() {
        // Unlike onInterDismissed, nothing is reloaded here.
        isInterOnScreen = false;
        AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_APPOPEN_CLOSED, null);
    }

    public void preloadBanner(int level, Activity activity) {
        VendorAdHelp vendor = getVendor(level);
        // A level with no vendor does nothing; the other two preload methods behave the same way.
        if (vendor != null) vendor.preloadBanner(level, activity, true);
    }

    public void preloadNativeBanner(int level, Activity activity) {
        VendorAdHelp vendor = getVendor(level);
        if (vendor != null) vendor.preloadNativeBanner(level, activity, true);
    }

    public void preloadNative(int level, Activity activity) {
        VendorAdHelp vendor = getVendor(level);
        if (vendor != null) vendor.preloadNative(level, activity, true);
    }

    /**
     * Puts the ad views into root on first use; false (root hidden) once the waterfall has run out.
     */
    boolean adSlot(View root, VendorAdHelp vendor) {
        // root is cast to ViewGroup when a vendor exists, so it must be one.
        root.setVisibility(vendor == null ? View.GONE : View.VISIBLE);
        // The shimmer view marks an earlier inflation, so a later call on the same root does not
        // add a second copy of the layout.
        if (vendor != null && root.findViewById(R.id.shimmer_container_ad) == null) {
            LayoutInflater.from(root.getContext()).inflate(R.layout.layout_ads_container, (ViewGroup) root, true);
        }
        return vendor != null;
    }

    public void renderPreloadedBanner(int level, Activity activity, View root) {
        VendorAdHelp vendor = getVendor(level);
        if (adSlot(root, vendor)) vendor.renderPreloadedBanner(level, activity, root.findViewById(R.id.shimmer_container_ad),
                root.findViewById(R.id.ad_frame), root.findViewById(R.id.ad_container), root);
    }

    public void renderPreloadedNativeBanner(int level, Activity activity, View root) {
        VendorAdHelp vendor = getVendor(level);
        if (adSlot(root, vendor)) vendor.renderPreloadedNativeBanner(level, activity, root.findViewById(R.id.shimmer_container_ad),
                root.findViewById(R.id.ad_frame), root.findViewById(R.id.ad_container), root);
    }

    public void renderPreloadedNative(int level, Activity activity, View root) {
        VendorAdHelp vendor = getVendor(level);
        // Native ads get no ad_container, only the shimmer and the frame.
        if (adSlot(root, vendor)) vendor.renderPreloadedNative(level, activity, root.findViewById(R.id.shimmer_container_ad),
                root.findViewById(R.id.ad_frame), root);
    }

    public void loadNative(Activity activity, View root, int level) {
        VendorAdHelp vendor = getVendor(level);
        if (adSlot(root, vendor)) vendor.loadNative(activity, root, level, root.findViewById(R.id.shimmer_container_ad), root.findViewById(R.id.ad_frame));
    }

    public void loadBanner(Activity activity, View root, int level) {
        VendorAdHelp vendor = getVendor(level);
        // Here the container comes before the shimmer, the reverse of loadNative's order.
        if (adSlot(root, vendor)) vendor.loadBanner(activity, root, level, root.findViewById(R.id.ad_container), root.findViewById(R.id.shimmer_container_ad));
    }

    /**
     * Yes runs the callable (the caller's finish).
     */
    public void showExitDialog(Activity activity, Callable callable) {
        // branded runs on the result of show(), since AlertDialog.getButton gives the button only
        // once the dialog is shown.
        branded(new AlertDialog.Builder(activity)
                .setTitle(brandName)
                .setIcon(brandIcon)
                .setMessage(R.string.ads_exit_message)
                .setPositiveButton(R.string.ads_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Whether the callable succeeds or throws, the dialog closes; the No
                            // button has no listener and only closes it.
                            callable.call();
                        } catch (Exception e) {
                            Log(TAG, "exit callback failed: " + e);
                        }
                    }
                })
                .setNegativeButton(R.string.ads_no, null)
                .show());
    }

    /**
     * The brand's colour on the dialog's main button, once setBrandingInfo has given one.
     */
    void branded(AlertDialog dialog) {
        // A colour value of 0 cannot be used, since it means "unset".
        if (brandColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(brandColor);
    }

    /**
     * Rating opens the Play listing; it and "no thanks" stop the counting ("dontshowagain" in the
     * "apprating" preferences); later leaves it on.
     */
    public void showDialogWithRating(Activity activity, String appName, String packageName) {
        // One editor is shared by both listeners; each apply writes only the "dontshowagain" key.
        SharedPreferences.Editor editor = activity.getSharedPreferences("apprating", Context.MODE_PRIVATE).edit();
        branded(new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.ads_rate_title, appName))
                .setIcon(brandIcon)
                .setMessage(activity.getString(R.string.ads_rate_message, appName))
                .setPositiveButton(R.string.ads_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true).apply();
                        // The flag is saved before the listing opens.
                        UtilsApp.openPlayStoreListing(activity, packageName);
                    }
                })
                .setNeutralButton(R.string.ads_later, null)
                .setNegativeButton(R.string.ads_no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true).apply();
                    }
                })
                .show());
    }
}
