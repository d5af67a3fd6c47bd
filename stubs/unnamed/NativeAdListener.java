// Stand-in for the ad mediation SDK: told when a native ad load ends.
package unnamed;

public interface NativeAdListener {
    void onAdLoaded(NativeAd ad);

    void onAdFailed(AdErrorCode errorCode);
}
