/*
 * Singleton that pre-loads an interstitial for a zone and hands it to an interstitial requested
 * later for that zone. Two concurrent maps keyed by zone id hold the state: ads registered through
 * addToCachedInterstitial, and the requesting ad that has claimed each cached one. initCompleted
 * starts caching. matchPreCachedInterstitial makes the claim, and doAfterMatchOperations then
 * either reports ready or marks the cached ad as awaited. Dismissal clears both entries for the
 * zone.
 */
package prinerel.sdk.base;

import prinerel.sdk.PrineRelInterstitial;
import prinerel.sdk.listener.PrineRelAdListener;
import prinerel.sdk.model.PreCacheConfig;

import java.util.concurrent.ConcurrentHashMap;

public class PrineRelPreCacheManager {

    public static final Object lock = new Object();
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile PrineRelPreCacheManager INSTANCE;

    public ConcurrentHashMap<String, PrineRelInterstitial> CachedInterstitial;
    public ConcurrentHashMap<String, PrineRelInterstitial> CustomerInterstitialMap;

    public PrineRelPreCacheManager() {
        CachedInterstitial = new ConcurrentHashMap<>();
        CustomerInterstitialMap = new ConcurrentHashMap<>();
    }

    public static PrineRelPreCacheManager getInstance() {
        if (INSTANCE == null)
            synchronized (lock) {
                if (INSTANCE == null)
                    INSTANCE = new PrineRelPreCacheManager();
            }
        return INSTANCE;
    }

    private void startCaching(final String zoneId) {
        // Each callback looks up the claimant when the event fires. Events before any match are
        // dropped, and later ones reach the claiming ad's own listener.
        new PrineRelInterstitial(PrineRel.getInstance().getActivity(), zoneId, new PrineRelAdListener() {
            @Override
            public void onReady(String s, int position) {
                PrineRelInterstitial match = CustomerInterstitialMap.get(zoneId);
                if (match != null) match.getPrineRelAdListener().onReady(s, position);
            }

            @Override
            public void onFail(int status) {
                PrineRelInterstitial match = CustomerInterstitialMap.get(zoneId);
                if (match != null) match.getPrineRelAdListener().onFail(status);
            }

            @Override
            public void onClicked(String s) {
                PrineRelInterstitial match = CustomerInterstitialMap.get(zoneId);
                if (match != null) match.getPrineRelAdListener().onClicked(s);
            }

            @Override
            public void onShown(String s) {
                PrineRelInterstitial match = CustomerInterstitialMap.get(zoneId);
                if (match != null) match.getPrineRelAdListener().onShown(s);
            }

            @Override
            public void onComplete(String s) {
                PrineRelInterstitial match = CustomerInterstitialMap.get(zoneId);
                if (match != null) match.getPrineRelAdListener().onComplete(s);
            }

            @Override
            public void onDismiss(String s) {
                PrineRelInterstitial match = CustomerInterstitialMap.get(zoneId);
                if (match != null) {
                    match.getPrineRelAdListener().onDismiss(s);
                    match.stopCaching();
                }

                // Removing both entries ends the pairing, so a later request finds nothing cached
                // for this zone.
                CachedInterstitial.remove(zoneId);
                CustomerInterstitialMap.remove(zoneId);
            }
        }).cacheAd();
    }

    public void initCompleted() {
        PreCacheConfig config = PrineRel.getInstance().getConfiguration().getPreCacheConfig();
        // Only the first configured zone is pre-cached. An absent config or an empty zone list
        // starts nothing.
        if (config != null && config.Zones.size() > 0) {
            startCaching(config.Zones.get(0));
        }
    }

    public PrineRelInterstitial getCachedInterstitial(String zoneId) {
        return CachedInterstitial.get(zoneId);
    }

    public void addToCachedInterstitial(String zoneId, PrineRelInterstitial ad) {
        CachedInterstitial.put(zoneId, ad);
    }

    public PrineRelInterstitial getMatchedInterstitial(String zoneId) {
        return CustomerInterstitialMap.get(zoneId);
    }

    public PrineRelInterstitial matchPreCachedInterstitial(String zoneId, PrineRelInterstitial ad) {
        PrineRelInterstitial cachedInterstitial = CachedInterstitial.get(zoneId);
        // The cached ad is handed out only while loading or loaded and unclaimed. The first caller
        // wins, as the claim is one atomic putIfAbsent; later callers for the same zone get null.
        if (cachedInterstitial != null && (cachedInterstitial.isLoading() || cachedInterstitial.isLoaded())
                && CustomerInterstitialMap.putIfAbsent(zoneId, ad) == null) {
            return cachedInterstitial;
        } else return null;
    }

    /**
     * Called with the ad returned by a successful match. If it is already loaded, onReady fires at
     * once with the network and weight from its loaded response. If it is still loading, it is
     * told an interstitial is waiting. For an ad built by startCaching, that listener forwards to
     * the claimant.
     */
    public void doAfterMatchOperations(PrineRelInterstitial cachedInterstitial) {
        if (cachedInterstitial.isLoaded())
            cachedInterstitial.getPrineRelAdListener().onReady(cachedInterstitial.getLoadedAd().mBannerResponseItem.Network, cachedInterstitial.getLoadedAd().mBannerResponseItem.PureWeight);
        else
            cachedInterstitial.interstitialIsWaitingForThisCache();
    }
}
