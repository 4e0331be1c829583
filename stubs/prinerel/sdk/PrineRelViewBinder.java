// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk;

/** Which views of a native ad layout show which part of the ad. */
public class PrineRelViewBinder {
    public final int layoutId;
    public int iconImageId, titleId, callToActionId, textId, attributionId, mainImageId, backImageId, privacyIconId;
    public boolean roundedMode;

    PrineRelViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final PrineRelViewBinder binder;

        public Builder(int layoutId) {
            binder = new PrineRelViewBinder(layoutId);
        }

        public Builder iconImageId(int id) { binder.iconImageId = id; return this; }

        public Builder titleId(int id) { binder.titleId = id; return this; }

        public Builder callToActionId(int id) { binder.callToActionId = id; return this; }

        public Builder textId(int id) { binder.textId = id; return this; }

        public Builder attributionId(int id) { binder.attributionId = id; return this; }

        public Builder mainImageId(int id) { binder.mainImageId = id; return this; }

        public Builder backImageId(int id) { binder.backImageId = id; return this; }

        public Builder privacyIconId(int id) { binder.privacyIconId = id; return this; }

        public Builder isRoundedMode(boolean rounded) { binder.roundedMode = rounded; return this; }

        public PrineRelViewBinder build() {
            return binder;
        }
    }
}
