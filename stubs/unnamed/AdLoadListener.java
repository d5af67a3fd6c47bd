// Stand-in for the ad SDK's native-ad load callback: told which network filled the ad.
package unnamed;

public interface AdLoadListener {
    void onAdLoaded(AdNetwork network);
}
