/* Stand-in for mobi.melvono.adlibrary.internal.ad.Ad (in-house ad SDK): an ad request. */
package mobi.melvono.adlibrary.internal.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One ad request. The stand-in never fills, so only the ad id is kept; size, preload and parent
 * view group are accepted and ignored.
 */
public class Ad {
    private final String adId;

    Ad(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    /** Builds an {@link Ad}; the setters chain. */
    public static class Builder {
        private final String adId;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHight(int height) {
            return this;
        }

        public Builder isPreLoad(boolean preLoad) {
            return this;
        }

        public Builder setParentViewGroup(ViewGroup parent) {
            return this;
        }

        public Ad build() {
            return new Ad(adId);
        }
    }
}
