package com.standin.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in: the plain ad that the ad SDK stand-ins (Audience Network, MoPub, Ad Manager, Huawei)
 * serve. There is no ad network here: a placement shaped as its network issues ids gets a plain
 * placeholder, any other is unknown and fails. Results arrive later on the main thread.
 */
public final class PlainAd {

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean known(String placement, String pattern) {
        return placement != null && placement.matches(pattern);
    }

    /**
     * Reports loaded or failed later on the main thread.
     */
    public static void load(String placement, String pattern, Runnable loaded, Runnable failed) {
        later(known(placement, pattern) ? loaded : failed);
    }

    /**
     * A plain text placeholder, as a native ad's title, body or banner shows it.
     */
    public static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Shows the interstitial full screen until it is closed (a tap or back); shown is reported
     * once it is up, closed once it is gone.
     */
    public static void showFullScreen(Context context, String network, Runnable shown, Runnable closed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = text(context, network + " ad\n\nTap to close");
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        later(shown);
    }
}
