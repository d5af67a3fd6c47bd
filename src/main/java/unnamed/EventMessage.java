package unnamed;

/**
 * A message on the app's event bus: 1 a device connected, 11 a connect request
 * ({@link ConnectEvents.Request}), 22 the user allowed that device; in a transfer session 33 a
 * file moved on ({@link ScheduleHelper.Transfer}) and 34 the sending ended (the list of them).
 */
public class EventMessage {
    public final int type;
    public final Object data;

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
