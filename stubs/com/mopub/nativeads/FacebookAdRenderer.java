package com.mopub.nativeads;

/** Stand-in for the MoPub SDK (not served):  the renderer of mediated Audience Network native ads. */
public class FacebookAdRenderer extends MoPubAdRenderer {
    public FacebookAdRenderer(FacebookViewBinder binder) {
        super(binder);
    }

    public static class FacebookViewBinder extends ViewBinder {
        FacebookViewBinder(Builder builder) {
            super(builder);
        }

        public static class Builder extends ViewBinder.Builder<Builder> {
            public Builder(int layoutId) {
                super(layoutId);
            }

            @Override
            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
