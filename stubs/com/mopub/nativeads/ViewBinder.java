package com.mopub.nativeads;

/** Stand-in for the MoPub SDK (not served):  which views of a layout show a native ad's assets. One builder serves
 * the three binders (static, Facebook, Google); the stand-in fills title, text and call to action. */
public class ViewBinder {
    final int layoutId, titleId, textId, callToActionId;

    ViewBinder(Builder<?> builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {
        final int layoutId;
        int titleId, textId, callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public B titleId(int id) {
            titleId = id;
            return (B) this;
        }

        public B textId(int id) {
            textId = id;
            return (B) this;
        }

        public B callToActionId(int id) {
            callToActionId = id;
            return (B) this;
        }

        /**
         * This and the setters below drop their ids, so images, media and sponsor views stay
         * unfilled, whereas the SDK's binder keeps them for its renderers.
         */
        public B mainImageId(int id) {
            return (B) this;
        }

        public B iconImageId(int id) {
            return (B) this;
        }

        public B privacyInformationIconImageId(int id) {
            return (B) this;
        }

        public B sponsoredNameId(int id) {
            return (B) this;
        }

        public B adIconViewId(int id) {
            return (B) this;
        }

        public B advertiserNameId(int id) {
            return (B) this;
        }

        public B adChoicesRelativeLayoutId(int id) {
            return (B) this;
        }

        public B mediaViewId(int id) {
            return (B) this;
        }

        public B mediaLayoutId(int id) {
            return (B) this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
