package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.standin.ads.PlainAd;

/** Stand-in for HUAWEI Ads (not served): where a native ad's media shows. */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent content) {
        removeAllViews();
        addView(PlainAd.text(getContext(), content.text));
    }
}
