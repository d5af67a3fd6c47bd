// Stand-in for the Neptune SDK: host config; no tracker config unless the host gives one.
package unnamed;

public abstract class NeptuneConfig {
    public TrackerConfig getTrackerConfig() {
        return null;
    }
}
