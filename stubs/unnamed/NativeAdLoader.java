// Stand-in for the ad mediation SDK's native ad loader: a load finds no ad and reports NETWORK_NO_FILL,
// unless a test hands it an ad in offered.
package unnamed;

import android.content.Context;

public class NativeAdLoader {
    /** The ad the next loads find; only a test sets it. */
    public static NativeAd offered;
    private NativeAdListener listener;

    public boolean isLoading() {
        return false;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void load() {
        if (listener != null && offered != null) {
            listener.onAdLoaded(offered);
        } else if (listener != null) {
            listener.onAdFailed(AdErrorCode.NETWORK_NO_FILL);
        }
    }

    public static final class Builder {
        /** The loader for an ad placement id. */
        public Builder(Context context, String placementId) {
        }

        /** The ad-id strategy string and the load timeout in ms. */
        public Builder setStrategy(String strategy, long timeoutMillis) {
            return this;
        }

        public Builder setOptions(AdRequestOptions options) {
            return this;
        }

        /** setStrategy under the name the file-delete ad uses. */
        public Builder setSource(String strategy, long timeoutMillis) {
            return setStrategy(strategy, timeoutMillis);
        }

        /** setOptions under the name the file-delete ad uses. */
        public Builder setRequestOptions(AdRequestOptions options) {
            return setOptions(options);
        }

        public NativeAdLoader build() {
            return new NativeAdLoader();
        }
    }
}
