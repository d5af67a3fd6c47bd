package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import com.belvoto.filemanager.filemonitor.FileMonitorService;
import com.belvoto.transfer.TheApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the list of mounted storage roots that the file monitor watches, and has the monitor
 * watch again when a card is mounted or removed.
 */
public final class StorageWatcher {
    public static final List<String> roots = new CopyOnWriteArrayList<>();

    private StorageWatcher() {
    }

    /** Finds the roots; a monitor that started before them watches them now. */
    public static void start() {
        refresh();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FileMonitorService.rewatch();
            }
        });
    }

    public static void onStorageChanged() {
        refresh();
        FileMonitorService.rewatch();
    }

    /** A root is the part of an app-specific folder before "/Android/". */
    private static void refresh() {
        Context context = TheApplication.appContext;
        List<String> found = new ArrayList<>();
        if (context != null) {
            for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
                if (dir != null && Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dir))) {
                    String path = dir.getAbsolutePath();
                    int end = path.indexOf("/Android/");
                    found.add(end > 0 ? path.substring(0, end) : path);
                }
            }
        }
        roots.retainAll(found);
        for (String root : found) {
            if (!roots.contains(root)) {
                roots.add(root);
            }
        }
    }
}
