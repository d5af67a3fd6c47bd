// Stand-in for the tracking SDK: sends one event.
package unnamed;

import android.os.Bundle;

public interface EventSender {
    void send(int id, Bundle args, int flags);
}
