package com.belvoto.transfer.service;

import com.belvoto.filemanager.filemonitor.FileMonitorService;
import com.swirl.fm.R;

/**
 * The file monitor run in the foreground, so the system keeps it: it shows an ongoing
 * notification that opens the file manager.
 */
public class FileMonitorNotifyService extends FileMonitorService {
    private static final int ONGOING_ID = 211102;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(ONGOING_ID, notice(getString(R.string.app_name_fm), getString(R.string.file_monitor_running)).build());
    }
}
