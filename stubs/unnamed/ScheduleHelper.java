// Stand-in for the Wi-Fi transfer engine's send queue: there is no transport here, so files handed to it are not sent.
package unnamed;

import java.util.ArrayList;

public class ScheduleHelper {
    private static final ScheduleHelper instance = new ScheduleHelper();

    public static ScheduleHelper getInstance() {
        return instance;
    }

    /** Queues the files for the next transfer session. */
    public void schedule(ArrayList<FileRecord> files) {
    }
}
