// Stand-in for the ad mediation SDK: why a load brought no ad.
package unnamed;

public enum AdErrorCode {
    NETWORK_NO_FILL
}
