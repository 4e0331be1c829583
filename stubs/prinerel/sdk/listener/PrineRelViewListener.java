// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk.listener;

import android.view.View;

public interface PrineRelViewListener {
    void onReady(String zoneId, int network, View adView);

    void onFail(int error);

    void onClick(String zoneId);
}
