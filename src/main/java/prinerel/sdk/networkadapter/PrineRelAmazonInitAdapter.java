/*
 * Network init adapter that reports fixed adapter and minimum SDK version strings and passes fixed
 * flags, numbers and two format names to its base constructor.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

public class PrineRelAmazonInitAdapter extends PrineRelAdNetworkInitInterface {

    @Override
    public String getAdapterVersion() {
        return ".a16";
    }

    @Override
    public String getMinSdkVersion() {
        return "2.0.7";
    }

    public PrineRelAmazonInitAdapter() {
        super(false, 0, 9, false, "fullscreen_banner", "banner_banner");
    }
}
