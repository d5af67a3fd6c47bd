package unnamed;

import android.text.TextUtils;

/**
 * A phone met through turbo transfer: one found on the radar, or one that asked to connect. It is
 * a map key by identity; {@link #isSame} tells two instances of the same phone apart from others.
 */
public class Device {
    public String name;
    /** The phone's own id, sent with its requests; a radar device found in a scan uses its SSID. */
    public String id;
    public int avatarIndex;
    /** True while the phone is joining, so the radar shows it as connecting. */
    public boolean connecting;
    private boolean onRadar;

    public Device(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setOnRadar(boolean onRadar) {
        this.onRadar = onRadar;
    }

    public static boolean isSame(Device a, Device b) {
        return a != null && b != null && (a == b || TextUtils.equals(a.id, b.id));
    }

    @Override
    public String toString() {
        return "Device{" + name + ", " + id + '}';
    }
}
