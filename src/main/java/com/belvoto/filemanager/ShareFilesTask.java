/*
 * AsyncTask that gathers files to share and opens WebShareActivity. In the background, select mode
 * expands each selected FileItem with FolderResult.scan; otherwise every item of the current list
 * is scanned. Hidden results are dropped, and folder results are named after their file. On the UI
 * thread the progress is dismissed: an empty result shows a toast, otherwise the list goes to the
 * ShareFileStore singleton and WebShareActivity starts. Cancelling only dismisses the progress.
 */
package com.belvoto.filemanager;

import android.content.Intent;
import android.os.AsyncTask;

import com.swirl.fm.R;
import com.belvoto.transfer.ui.activity.WebShareActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BaseListFragment;
import unnamed.CheckableFile;
import unnamed.FileItem;
import unnamed.FolderResult;
import unnamed.FragmentBase;
import unnamed.HiddenResult;
import unnamed.ScanResult;
import unnamed.ShareFileStore;
import unnamed.SourceFileEntry;
import unnamed.UiUtils;

final class ShareFilesTask extends AsyncTask {
    final FileExplorerActivity activity;

    ShareFilesTask(FileExplorerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        ArrayList localFiles = new ArrayList();
        if (activity.currentFragment.isSelectMode()) {
            // Iterates over a copy of the selected values taken at this point, not the live map
            // view.
            for (FileItem info : new ArrayList<>(activity.selectedFileMap.values())) {
                List<ScanResult> results = FolderResult.scan(new SourceFileEntry(info));
                if (!results.isEmpty()) {
                    for (ScanResult fileRes : results) {
                        if (!(fileRes instanceof HiddenResult)) {
                            // Folder entries take their display name from the underlying file's
                            // name.
                            if (fileRes instanceof FolderResult)
                                fileRes.name = fileRes.file.getName();
                            localFiles.add(fileRes);
                        }
                    }
                }
            }
        } else {
            Collection fileItems;
            if (activity.currentFragment instanceof FragmentBase) {
                // A FragmentBase reads its items from fileListFragment; any other fragment is cast
                // to BaseListFragment, and the cast fails for other types.
                fileItems = new ArrayList<>(activity.fileListFragment.items);
            } else {
                fileItems = new ArrayList<>(((BaseListFragment) activity.currentFragment).items);
            }
            if (fileItems.isEmpty()) {
                // Returns an empty list rather than null, so onPostExecute shows the empty_folder
                // toast.
                return localFiles;
            }
            List<ScanResult> results;
            for (CheckableFile item : (List<CheckableFile>) fileItems) {
                results = FolderResult.scan(item);
                if (!results.isEmpty()) {
                    for (ScanResult fileRes : results) {
                        if (!(fileRes instanceof HiddenResult)) {
                            if (fileRes instanceof FolderResult) {
                                fileRes.name = fileRes.file.getName();
                            }
                            localFiles.add(fileRes);
                        }
                    }
                }
            }
        }
        return localFiles;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        ArrayList files = (ArrayList) result;
        super.onPostExecute(files);
        FileExplorerActivity.dismissProgress(activity);
        if (files != null) {
            if (files.size() == 0) {
                UiUtils.showToast(activity.appContext, R.string.empty_folder);
            } else {
                // The list travels through the singleton store; the intent carries only the
                // boolean flag.
                ShareFileStore.getInstance().setFiles(files);
                Intent share = new Intent(activity, WebShareActivity.class);
                share.putExtra("extra_shareLocalFiles", true);
                activity.startActivity(share);
            }
        }
        // Action mode is reset on every completed run, whether or not anything was shared.
        activity.setActionMode(0);
    }

    @Override
    protected final void onCancelled() {
        // Unlike onPostExecute, cancelling leaves action mode as it was.
        super.onCancelled();
        FileExplorerActivity.dismissProgress(activity);
    }
}
