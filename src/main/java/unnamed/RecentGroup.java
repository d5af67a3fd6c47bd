package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The recent files changed on one day, newest first. */
public final class RecentGroup {
    /** A time within the day, used for its title. */
    public final long time;
    public final List<CheckableFile> children = new ArrayList<>();

    public RecentGroup(long time) {
        this.time = time;
    }
}
