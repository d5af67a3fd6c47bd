// Stand-in for the ad mediation SDK: loading strategy of the ad loader.
package unnamed;

public class AdStrategy {
}
