// Stand-in for the locker SDK: its cloud extension is not used, as there is no locker.
package unnamed;

public final class LockerCloud {
    public static void setExtension(LockerCloudExtension extension) {
    }
}
