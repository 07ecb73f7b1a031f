package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.standin.ads.PlainAd;

/** Stand-in for HUAWEI Ads (not served): the root of a native ad's views; binding an ad logs its impression. */
public class NativeView extends FrameLayout {
    private View titleView, adSourceView, callToActionView;
    private MediaView mediaView;

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(NativeAd nativeAd) {
        callToActionView.setOnClickListener(v -> nativeAd.listener.onAdClicked());
        // The impression is reported soon after binding, whether or not the view is ever on
        // screen, unlike the real SDK, which waits for it to be seen.
        PlainAd.later(nativeAd.listener::onAdImpression);
    }
}
