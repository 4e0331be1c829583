// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk.base;

import android.app.Activity;

import prinerel.sdk.listener.PrineRelInitListener;

/** Init completes at once: the listener hears it, then the pre-cache manager starts its zones. */
public class PrineRel {
    private static final PrineRel INSTANCE = new PrineRel();
    private PrineRelConfiguration configuration;

    public static PrineRel getInstance() {
        return INSTANCE;
    }

    public void init(PrineRelConfiguration configuration, PrineRelInitListener listener) {
        this.configuration = configuration;
        listener.onInitCompleted();
        PrineRelPreCacheManager.getInstance().initCompleted();
    }

    public PrineRelConfiguration getConfiguration() {
        return configuration;
    }

    public Activity getActivity() {
        return configuration.activity;
    }
}
