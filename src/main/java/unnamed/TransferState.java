package unnamed;

/**
 * Where turbo transfer stands. Mode 1 sends, 2 receives. State: 0 idle, 1 joining a receiver's
 * hotspot, 2 a session is transferring; on the receiving side 16 while the app asks for its
 * hotspot, then 17 once it is on (15 when it came on by itself).
 */
public final class TransferState {
    private static volatile int mode;
    private static volatile int state;
    private static volatile boolean reconnecting;

    private TransferState() {
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static int getState() {
        return state;
    }

    /** The state under the name the hotspot path reads it by. */
    public static int getCode() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    /** A session is moving files: scans are left alone meanwhile. */
    public static boolean isBusy() {
        return state == 2;
    }

    /** True while the receiver's hotspot is joined again after a first try did not connect. */
    public static boolean isReconnecting() {
        return reconnecting;
    }

    static void setReconnecting(boolean value) {
        reconnecting = value;
    }
}
