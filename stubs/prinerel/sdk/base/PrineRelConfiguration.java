// Stand-in for the PrineRel ad SDK (an ad service, not rebuilt here): no network and no ad.
package prinerel.sdk.base;

import android.app.Activity;

import prinerel.sdk.model.PreCacheConfig;

public class PrineRelConfiguration {
    public final Activity activity;
    public final PreCacheConfig preCacheConfig;

    PrineRelConfiguration(Builder builder) {
        activity = builder.activity;
        preCacheConfig = builder.preCacheConfig;
    }

    public PreCacheConfig getPreCacheConfig() {
        return preCacheConfig;
    }

    public static class Builder {
        final Activity activity;
        PreCacheConfig preCacheConfig;

        public Builder(Activity activity, String appId) {
            this.activity = activity;
        }

        public Builder setUserConsent(boolean userConsent) {
            return this;
        }

        public Builder setSubjectToGDPR(boolean subjectToGDPR) {
            return this;
        }

        public Builder setPreCacheConfig(PreCacheConfig preCacheConfig) {
            this.preCacheConfig = preCacheConfig;
            return this;
        }

        public PrineRelConfiguration build() {
            return new PrineRelConfiguration(this);
        }
    }
}
