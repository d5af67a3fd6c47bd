// Stand-in for the ad mediation SDK: a loaded native ad; the stand-in loaders never load one.
package unnamed;

import android.view.View;

public abstract class NativeAd2 {
    public abstract AdNetwork getNetwork();

    public abstract Object getAdInfo();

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
}
