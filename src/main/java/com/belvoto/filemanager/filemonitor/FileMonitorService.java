/*
 * Watches fixed folders under each root in StorageWatcher.roots and posts a notification naming
 * each file that finishes writing or is moved in. watch rebuilds the observer list from scratch,
 * both when the service is created and through rewatch, which reaches the service only while the
 * static running points at it. Observer callbacks are handed to the main thread through handler.
 * There, onNewFile compares the recorded notice count with windowRequestChance and records each
 * notice it posts.
 */
package com.belvoto.filemanager.filemonitor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.belvoto.filemanager.FileExplorerActivity;
import com.swirl.fm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsUtil;
import unnamed.StartupInit;
import unnamed.StorageWatcher;

/**
 * Watches the folders where new files arrive (downloads, camera, Bluetooth) on every mounted
 * storage root, and tells of a new file with a notification that opens the file manager, at
 * most windowRequestChance times a day.
 */
public class FileMonitorService extends Service {
    /** New-file notices a day, 1 or 2; FileMonitorConfig.reset sets it from window.request.chance. */
    public static int windowRequestChance = 1;

    static final String[] WATCHED = {"Download", "DCIM/Camera", "Bluetooth"};
    /**
     * A single id, so a newer notice replaces the one still showing instead of adding another.
     */
    static final int NOTIFY_ID = 211101;

    /**
     * Set in onCreate and cleared in onDestroy; while it is null, rewatch does nothing.
     */
    private static FileMonitorService running;
    /**
     * Holds every started observer so that stopWatching can stop each one.
     */
    private final List<FileObserver> observers = new ArrayList<>();
    /**
     * FileObserver calls onEvent on its own thread; this handler moves the work to the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Watches the current storage roots again, if the service runs. */
    public static void rewatch() {
        if (running != null) {
            running.watch();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        watch();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service it is recreated, and onCreate watches again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = null;
        stopWatching();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void watch() {
        // Stops the old observers first, so repeated calls never leave two observers on one
        // folder.
        stopWatching();
        for (String root : StorageWatcher.roots) {
            for (String folder : WATCHED) {
                final File dir = new File(root, folder);
                // Folders that do not exist on a root are skipped.
                if (!dir.isDirectory()) {
                    continue;
                }
                // Closing a written file or moving one in means the file is complete; a file still
                // being written fires neither event.
                FileObserver observer = new FileObserver(dir.getPath(), FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
                    @Override
                    public void onEvent(int event, final String path) {
                        // Hidden and temporary files (".pending-...", ".crdownload") are skipped.
                        if (path != null && !path.startsWith(".")) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // path is relative to the watched folder.
                                    onNewFile(new File(dir, path));
                                }
                            });
                        }
                    }
                };
                observer.startWatching();
                observers.add(observer);
            }
        }
    }

    private void stopWatching() {
        for (FileObserver observer : observers) {
            observer.stopWatching();
        }
        observers.clear();
    }

    void onNewFile(File file) {
        // With windowRequestChance at 1, the first new file gets a notice and later ones get none.
        if (PrefsUtil.getCount(this, "fm_new_file_today_count") >= windowRequestChance) {
            return;
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(NOTIFY_ID, notice(getString(R.string.file_monitor_new_file), file.getName()).setAutoCancel(true).build());
            // The notice is counted only after it was posted, so a missing NotificationManager
            // uses up no count.
            PrefsUtil.recordShown(this, "fm_new_file_today_count", "fm_new_file_last_time");
        }
    }

    /** A notification that opens the file manager. */
    protected NotificationCompat.Builder notice(String title, String text) {
        // The notice starts the activity from outside any activity, so it needs a new task.
        Intent intent = new Intent(this, FileExplorerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, StartupInit.CHANNEL_ID).setSmallIcon(R.drawable.ic_explorer).setContentTitle(title).setContentText(text);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return builder;
    }
}
