// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk.interfaces;

/** Base of an ad network's init adapter; the stand-in keeps its settings and starts nothing. */
public abstract class PrineRelAdNetworkInitInterface {
    public final boolean needsActivity;
    public final int minApi;
    public final int networkId;
    public final boolean testMode;
    public final String[] formats;

    public PrineRelAdNetworkInitInterface(boolean needsActivity, int minApi, int networkId, boolean testMode, String... formats) {
        this.needsActivity = needsActivity;
        this.minApi = minApi;
        this.networkId = networkId;
        this.testMode = testMode;
        this.formats = formats;
    }

    public abstract String getAdapterVersion();

    public abstract String getMinSdkVersion();
}
