// Stand-in for the ad mediation SDK's load error.
package unnamed;

public class AdError {
}
