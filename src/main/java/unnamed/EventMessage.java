package unnamed;

/**
 * A message on the app's event bus: 1 a device connected, 11 a connect request
 * ({@link ConnectEvents.Request}), 22 the user allowed that device.
 */
public class EventMessage {
    public final int type;
    public final Object data;

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
