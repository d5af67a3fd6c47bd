// Stand-in for the ad mediation SDK: the networks an ad can come from.
package unnamed;

public enum AdNetwork {
    UNKNOWN,
    FACEBOOK_NATIVE,
    ADMOB_NATIVE,
    APP_LOVIN_NATIVE,
    UNION_OFFER,
    UNION_RECOMMEND_NATIVE,
    ATHENE_OFFER,
    MOPUB_NATIVE,
    MY_TARGET_NATIVE,
    FAMILY_APP_UNION,
    FAMILY_APP_RECOMMEND,
    PUB_NATIVE,
    BAT_NATIVE,
    MOBPOWER_NATIVE
}
