// Stand-in for the exit-clean SDK: host callback.
package unnamed;

public interface ExitCleanCallback {
}
