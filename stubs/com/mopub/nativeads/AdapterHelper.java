package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.standin.ads.PlainAd;

/** Stand-in for the MoPub SDK (not served):  makes the view of a loaded native ad with the ad's own renderer;
 * the impression is logged once the view is made. */
public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd ad, ViewBinder viewBinder) {
        View view = ad.renderer.render(context, parent, ad);
        PlainAd.later(() -> ad.impression(view));
        return view;
    }
}
