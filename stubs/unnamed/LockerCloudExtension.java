// Stand-in for the locker SDK: cloud extension of the host.
package unnamed;

public interface LockerCloudExtension {
}
