// Stand-in for the ad mediation SDK: a loaded native ad; the stand-in loaders never load one.
package unnamed;

import android.view.View;

public abstract class NativeAd {
    public abstract AdNetwork getNetwork();

    public abstract NativeAdInfo getAdInfo();

    public abstract void setEventListener(AdEventListener listener);

    public abstract void destroy();

    public abstract boolean isExpired();

    public abstract boolean isLoading();

    public abstract boolean isDestroyed();

    public abstract boolean isFailed();

    public interface AdEventListener {
        void onAdImpressed(View view);

        void onAdClicked(View view);
    }

    public abstract boolean isImpressed();

    /** Shows the ad in the views the binder names. */
    public abstract void prepareView(NativeViewBinder binder);

    /** The event listener under the name ImageReaderActivity uses. */
    public interface EventListener extends AdEventListener {
    }
}
