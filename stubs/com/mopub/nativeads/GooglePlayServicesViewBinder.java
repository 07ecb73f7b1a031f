package com.mopub.nativeads;

/** Stand-in for the MoPub SDK (not served):  the binder for Google native ads. */
public class GooglePlayServicesViewBinder extends ViewBinder {
    GooglePlayServicesViewBinder(Builder builder) {
        super(builder);
    }

    public static class Builder extends ViewBinder.Builder<Builder> {
        public Builder(int layoutId) {
            super(layoutId);
        }

        @Override
        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder(this);
        }
    }
}
