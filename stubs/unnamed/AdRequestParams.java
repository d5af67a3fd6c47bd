// Stand-in for the ad mediation SDK's request parameters of a native-ad list load.
package unnamed;

public class AdRequestParams {
}
