// Stand-in for the locker SDK: tells whether the host has the locker on.
package unnamed;

public interface LockerStateProvider {
    boolean isLockerEnabled();
}
