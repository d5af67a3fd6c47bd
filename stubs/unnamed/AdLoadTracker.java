// Stand-in for the ad mediation SDK: listener for ad load/show/click/close events.
package unnamed;

public final class AdLoadTracker {
    public interface Listener {
        void onLoadStart();

        void onLoadSuccess();

        void onLoadFail();

        void onShow();

        void onClick(NativeAd nativeAd);

        void onClose();
    }
}
