package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the MoPub SDK (not served):  draws a native ad into its binder's layout. */
public class MoPubAdRenderer {
    final ViewBinder binder;

    MoPubAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    /**
     * Writes fixed text rather than the ad's own title, text and call to action.
     */
    View render(Context context, ViewGroup parent, NativeAd ad) {
        View view = LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
        set(view, binder.titleId, "MoPub");
        set(view, binder.textId, "Ad " + ad.getAdUnitId());
        set(view, binder.callToActionId, "Open");
        return view;
    }

    private static void set(View view, int id, String text) {
        TextView textView = id == 0 ? null : view.findViewById(id);
        if (textView != null) textView.setText(text);
    }
}
