// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk;

import android.app.Activity;

import prinerel.sdk.base.PrineRelPreCacheManager;
import prinerel.sdk.listener.PrineRelAdListener;

/** An interstitial that never loads: a requested or cached ad stays loading, so none is shown. */
public class PrineRelInterstitial {
    public final String zoneId;
    public final PrineRelAdListener listener;
    public boolean loading, waitingForCache;

    public PrineRelInterstitial(Activity activity, String zoneId, PrineRelAdListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void refreshAd(boolean force) {
        loading = true;
    }

    public void cacheAd() {
        loading = true;
        PrineRelPreCacheManager.getInstance().addToCachedInterstitial(zoneId, this);
    }

    public void stopCaching() {
        loading = false;
    }

    public void interstitialIsWaitingForThisCache() {
        waitingForCache = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return false;
    }

    public LoadedAd getLoadedAd() {
        return null;
    }

    public void show() {
    }

    public void destroy() {
    }

    public PrineRelAdListener getPrineRelAdListener() {
        return listener;
    }

    /** What a loaded ad came from; never made here, since no ad loads. */
    public static class LoadedAd {
        public BannerResponseItem mBannerResponseItem;
    }

    public static class BannerResponseItem {
        public String Network;
        public int PureWeight;
    }
}
