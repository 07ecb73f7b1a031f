package com.huawei.hms.ads.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.standin.ads.PlainAd;

/** Stand-in for HUAWEI Ads (not served):  the splash slot. The slogan shows while loading; a loaded splash shows for
 * SHOW_MILLIS (a tap skips it) and is then dismissed. */
public class SplashView extends FrameLayout {
    public static final long SHOW_MILLIS = 3000;
    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener() { };
    private int mediaNameResId;
    private boolean dismissed;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    public void setLogo(android.view.View logo) {
        logo.setVisibility(VISIBLE);
    }

    /**
     * The resource is ignored here, while the real view shows it as the splash logo.
     */
    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
        mediaNameResId = resId;
    }

    /**
     * The placeholder plays no sound, so it takes no audio focus.
     */
    public void setAudioFocusType(int type) {
    }

    /**
     * The orientation is ignored and nothing is fetched; a valid slot id just shows a text
     * placeholder.
     */
    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener loadListener) {
        param.request(adId, () -> new AdListener() {
            @Override
            public void onAdLoaded() {
                loadListener.onAdLoaded();
                TextView ad = PlainAd.text(getContext(), "HUAWEI splash ad"
                        + (mediaNameResId == 0 ? "" : "\n" + getContext().getString(mediaNameResId)));
                ad.setOnClickListener(v -> dismiss(loadListener));
                addView(ad);
                displayListener.onAdShowed();
                postDelayed(() -> dismiss(loadListener), SHOW_MILLIS);
            }

            @Override
            public void onAdFailed(int errorCode) {
                loadListener.onAdFailedToLoad(errorCode);
            }
        }, known -> { });
    }

    private void dismiss(SplashAdLoadListener loadListener) {
        if (!dismissed) {
            dismissed = true;
            loadListener.onAdDismissed();
        }
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
