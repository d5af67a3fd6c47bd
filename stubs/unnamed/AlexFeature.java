// Stand-in for the Alex analytics SDK: feature switches.
package unnamed;

public enum AlexFeature {
    ENABLE_ALEX,
    ENABLE_NEW_INSTALL_STRATEGY
}
