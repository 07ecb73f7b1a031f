/*
 * Main control screen built on BaseSectionsActivity. onCreate sets the layout and toolbar, shows a
 * preloaded native banner, and renders the home navigation and tool tiles. It also loads
 * cross-promotion content and starts the RestartBroadcastReceiver alarm chain. Back presses count
 * toward a rating prompt kept in the apprating preferences, and a resume can show an interstitial,
 * depending on the ad ordering.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.RestartBroadcastReceiver;
import com.xpromo.XpromoHelper;

import java.util.concurrent.Callable;

public class ControlActivity extends BaseSectionsActivity {

    public static String TAG = ControlActivity.class.getSimpleName();

    /**
     * Until dontshowagain is set, each back press increments launch_count_exit, and from the third
     * press on the rating dialog replaces the exit dialog. Example: a stored 2 becomes 3, and 3 >=
     * 3 shows the rating dialog. Once dontshowagain is true, only the exit dialog is used, and its
     * callback finishes the activity.
     */
    @Override
    public void onBackPressed() {

        final SharedPreferences sharedpref = getSharedPreferences("apprating", Context.MODE_PRIVATE);
        if (!sharedpref.getBoolean("dontshowagain", false)) {

            SharedPreferences.Editor editor = sharedpref.edit();

            long launchCount = sharedpref.getLong("launch_count_exit", 0) + 1;
            editor.putLong("launch_count_exit", launchCount);
            editor.apply();

            if (launchCount >= 3) {
                AdHelpMain.getInstance().showDialogWithRating(this, getResources().getString(R.string.app_name), getPackageName());
            } else {
                AdHelpMain.getInstance().showExitDialog(this, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        finish();
                        return null;
                    }
                });
            }
        } else {
            AdHelpMain.getInstance().showExitDialog(this, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    finish();
                    return null;
                }
            });
        }
    }

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_control_activity);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_short_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.orange));

        AdHelpMain.getInstance().renderPreloadedNativeBanner(0,this, findViewById(R.id.rootAdView));

        RenderNavigation();
        RenderTools();

        XpromoHelper.getInstance().getRemoteXpromoJson(this,findViewById(R.id.xpromoContainer),1);

        // Arms the first alarm; onReceive re-arms it from then on.
        RestartBroadcastReceiver.registerAlarm(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResume");
        // Shows an interstitial on each resume unless ADMOB is in the ordering, and its callback
        // does nothing, so the screen stays. Needs ordering to be non-null, which
        // MailBoxApplication.onCreate ensures by setting a default.
        if (!AdHelpMain.ordering.contains("ADMOB")){
            Log.d(TAG,"showing inter");
            AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    return null;
                }
            },true,TAG+"_onResume");
        }
    }
}
