package unnamed;

/** The app's network is up: the joined receiver's SSID, or the own hotspot's; null when it dropped. */
public class ConnectedSsidEvent {
    public final String ssid;

    public ConnectedSsidEvent(String ssid) {
        this.ssid = ssid;
    }
}
