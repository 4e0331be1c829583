// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk.listener;

public interface PrineRelAdListener {
    void onReady(String network, int ecpm);

    void onFail(int error);

    void onClicked(String network);

    void onShown(String network);

    void onComplete(String network);

    void onDismiss(String network);
}
