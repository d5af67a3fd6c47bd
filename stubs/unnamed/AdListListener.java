// Stand-in for the ad mediation SDK's native-ad list callback.
package unnamed;

import java.util.List;

public interface AdListListener {
    void onAdsLoaded(List<NativeAd> ads);

    void onAdsFailed(AdErrorCode errorCode);
}
