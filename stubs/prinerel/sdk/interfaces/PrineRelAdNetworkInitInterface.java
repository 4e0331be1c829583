// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk.interfaces;

/** Base of an ad network's init adapter; the stand-in starts nothing. */
public abstract class PrineRelAdNetworkInitInterface {
    public PrineRelAdNetworkInitInterface(boolean needsActivity, int minApi, int networkId, boolean testMode, String... formats) {
    }

    public abstract String getAdapterVersion();

    public abstract String getMinSdkVersion();
}
