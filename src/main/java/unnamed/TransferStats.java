package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile header's totals, from the transfer history.
 */
public final class TransferStats {

    private TransferStats() {
    }

    /** Returns the Integer count of sent files at index 0 and the Long bytes transferred at 1. */
    public static List<Object> loadStats(Context context) {
        List<Object> stats = new ArrayList<>();
        stats.add(HistoryStore.countSentFiles(context));
        stats.add(HistoryStore.getTotalSize(context));
        return stats;
    }
}
