// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** The interstitial zones to cache as soon as init completes. */
public class PreCacheConfig {
    public List<String> Zones = new ArrayList<>();
}
