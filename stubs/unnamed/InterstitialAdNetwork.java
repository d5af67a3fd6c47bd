// Stand-in for the ad SDK: the networks an interstitial can come from.
package unnamed;

public enum InterstitialAdNetwork {
    FACEBOOK_INTERSTITIAL,
    ADMOB_INTERSTITIAL
}
