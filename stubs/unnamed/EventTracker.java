// Stand-in for the tracking SDK: a named event logger; events are dropped, as there is no tracking server.
package unnamed;

import android.os.Bundle;

public class EventTracker implements EventSender {
    public static EventTracker create(String name, Object options, boolean realtime) {
        return new EventTracker();
    }

    public static EventTracker get(String name, Object options, boolean realtime) {
        return create(name, options, realtime);
    }

    public void track(int id, Bundle args) {
    }

    public void logEvent(int id, Bundle args) {
        track(id, args);
    }

    @Override
    public void send(int id, Bundle args, int flags) {
        track(id, args);
    }

    public EventTracker getSender() {
        return this;
    }

    public EventTracker getSubSender() {
        return this;
    }
}
