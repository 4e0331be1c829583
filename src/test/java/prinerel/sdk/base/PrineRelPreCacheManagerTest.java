/*
 * Tests of PrineRelPreCacheManager, run against the stub PrineRel SDK, where init completes at
 * once and interstitials never load. initWithZone resets the manager, then inits PrineRel with a
 * one-zone config so the manager caches an interstitial for that zone. The tests check three
 * things: the cached ad goes to the first caller asking for its zone, events on the cached ad's
 * listener reach that caller until dismiss clears the zone, and events sent before any match are
 * not passed on.
 */
package prinerel.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import prinerel.sdk.PrineRelInterstitial;
import prinerel.sdk.listener.PrineRelAdListener;
import prinerel.sdk.listener.PrineRelInitListener;
import prinerel.sdk.model.PreCacheConfig;

import org.junit.Test;

public class PrineRelPreCacheManagerTest {
    /** An app's interstitial listener that notes what it hears. */
    static class Heard implements PrineRelAdListener {
        /**
         * Each callback becomes one string, such as ready net 5, so a test compares a whole
         * sequence with one assertEquals.
         */
        final List<String> events = new ArrayList<>();

        public void onReady(String network, int ecpm) { events.add("ready " + network + " " + ecpm); }

        public void onFail(int error) { events.add("fail " + error); }

        public void onClicked(String network) { events.add("clicked " + network); }

        public void onShown(String network) { events.add("shown " + network); }

        public void onComplete(String network) { events.add("complete " + network); }

        public void onDismiss(String network) { events.add("dismiss " + network); }
    }

    PrineRelPreCacheManager initWithZone(String zone) {
        // Cleared so each test builds a new manager and no zone from an earlier test remains.
        PrineRelPreCacheManager.INSTANCE = null;
        PreCacheConfig config = new PreCacheConfig();
        config.Zones.add(zone);
        // The stub init calls initCompleted on the manager before returning, so the zone is
        // already cached when getInstance is called below.
        PrineRel.getInstance().init(new PrineRelConfiguration.Builder(null, "app").setPreCacheConfig(config).build(),
                new PrineRelInitListener() {
                    public void onInitCompleted() { }

                    public void onInitFailed(int statusCode) { }
                });
        return PrineRelPreCacheManager.getInstance();
    }

    @Test
    public void initCachesTheZoneAndHandsItToTheFirstCallerWithItsEventsUntilDismissed() {
        PrineRelPreCacheManager manager = initWithZone("zone-a");
        PrineRelInterstitial cached = manager.getCachedInterstitial("zone-a");
        Heard first = new Heard();
        PrineRelInterstitial caller = new PrineRelInterstitial(null, "zone-a", first);

        // The first caller for zone-a gets the cached instance itself; a second caller for zone-a
        // and any caller for zone-b get null.
        assertSame(cached, manager.matchPreCachedInterstitial("zone-a", caller));
        assertNull(manager.matchPreCachedInterstitial("zone-a", new PrineRelInterstitial(null, "zone-a", new Heard())));
        assertNull(manager.matchPreCachedInterstitial("zone-b", new PrineRelInterstitial(null, "zone-b", new Heard())));

        // Events fired on the cached ad's own listener arrive at the first caller's listener, in
        // order.
        cached.getPrineRelAdListener().onReady("net", 5);
        cached.getPrineRelAdListener().onShown("net");
        cached.getPrineRelAdListener().onDismiss("net");
        assertEquals(List.of("ready net 5", "shown net", "dismiss net"), first.events);
        // Dismiss removes both the cached entry and the matched entry for zone-a.
        assertNull(manager.getCachedInterstitial("zone-a"));
        assertNull(manager.getMatchedInterstitial("zone-a"));
    }

    @Test
    public void eventsBeforeAMatchAreDroppedAndAnUnloadedMatchWaitsForTheCache() {
        PrineRelPreCacheManager manager = initWithZone("zone-c");
        PrineRelInterstitial cached = manager.getCachedInterstitial("zone-c");
        // This failure comes before any caller has matched.
        cached.getPrineRelAdListener().onFail(3);
        Heard late = new Heard();
        manager.matchPreCachedInterstitial("zone-c", new PrineRelInterstitial(null, "zone-c", late));
        // The late caller hears nothing, so the earlier failure is not replayed.
        assertTrue(late.events.isEmpty());

        // The stub ad is never loaded, so after a match it is marked as waiting for its cache.
        manager.doAfterMatchOperations(cached);
        assertTrue(cached.waitingForCache);
    }
}
