// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk;

/** Which views of a native ad layout show which part of the ad; the blank stand-in ad uses none. */
public class PrineRelViewBinder {
    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder iconImageId(int id) { return this; }

        public Builder titleId(int id) { return this; }

        public Builder callToActionId(int id) { return this; }

        public Builder textId(int id) { return this; }

        public Builder attributionId(int id) { return this; }

        public Builder mainImageId(int id) { return this; }

        public Builder backImageId(int id) { return this; }

        public Builder privacyIconId(int id) { return this; }

        public Builder isRoundedMode(boolean rounded) { return this; }

        public PrineRelViewBinder build() {
            return new PrineRelViewBinder();
        }
    }
}
