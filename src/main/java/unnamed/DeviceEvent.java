package unnamed;

/** A receiver that appeared in a scan (type 1) or left it (type 2). */
public class DeviceEvent {
    public final TransferDevice device;
    public final int type;

    public DeviceEvent(TransferDevice device, int type) {
        this.device = device;
        this.type = type;
    }
}
