package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for Audience Network (not served):  the AdChoices mark of a native ad. */
public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
    }
}
