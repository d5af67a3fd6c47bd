package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvoto.transfer.utils.DiskScanner;
import com.swirl.fm.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * The details of a selection: how many items and files it holds, their total size, where it is
 * (the item's path, or the folder of several) and when it last changed. The files are counted on
 * a worker thread.
 */
public class DetailsDialog extends AlertDialogBuilder {

    /** details: show the details, the one mode callers use. */
    public DetailsDialog(Context context, Collection files, boolean details) {
        super(context);
        setTitle(R.string.dialog_filemanager_details_title);
        setPositiveButton(android.R.string.ok, null);
        final ArrayList<FileEntry> entries = new ArrayList<FileEntry>(files);
        new Thread() {
            @Override
            public void run() {
                DiskScanner scanner = new DiskScanner();
                final int fileCount = scanner.getFilesCountInDirs(entries, true);
                long modified = 0;
                for (FileEntry entry : entries) {
                    modified = Math.max(modified, entry.getLastModified());
                }
                String path = entries.isEmpty() ? "" : entries.get(0).getPath();
                if (entries.size() > 1) {
                    path = new File(path).getParent();
                }
                final String text = getContext().getString(R.string.dialog_filemanager_details_content, entries.size(), fileCount,
                        FileUtil.formatFileSize(scanner.getTotalSize()), path, DateFormat.getDateTimeInstance().format(new Date(modified)));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setMessage(text);
                    }
                });
            }
        }.start();
    }
}
