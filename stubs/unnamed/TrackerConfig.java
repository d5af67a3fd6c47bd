// Stand-in for the Neptune SDK: tracker config; reporters are never called, as nothing is tracked.
package unnamed;

public class TrackerConfig {
    public void addReporter(Object reporter) {
    }
}
