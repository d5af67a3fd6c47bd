package unnamed;

/** A receiver found in a Wi-Fi scan: its hotspot's SSID, which is also its id. */
public class TransferDevice extends Device {
    public String ssid;

    public TransferDevice(String ssid, String name) {
        super(ssid, name);
        this.ssid = ssid;
    }
}
