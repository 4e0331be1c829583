// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk.listener;

public interface PrineRelInitListener {
    void onInitCompleted();

    void onInitFailed(int statusCode);
}
