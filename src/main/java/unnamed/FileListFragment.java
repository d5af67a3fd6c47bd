/*
 * Shows one folder's files, or the name-search results inside it when a query argument is given,
 * in a list or four-column grid, and runs the file operations the host activity forwards through
 * its operation listener. Folder listings arrive through FileItem.loadFiles, while searches run on
 * loadThread via LoadFilesRunnable and ShowFilesRunnable. Both paths sort by the static
 * FileManagerFragment.sortMode before reaching the adapter through postToUi. An operation blocked
 * by storage permission saves its name in pendingAction, plus a name or path in pendingName, and
 * onActivityResult replays it with its dialog flag false once access is granted.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.swirl.fm.R;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.ui.activity.TextReaderActivity;
import com.belvoto.transfer.utils.DiskScanner;
import com.belvoto.transfer.widget.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is its own row click and long-click handler; onCreateView registers this instance
 * with the adapter for both.
 */
public final class FileListFragment extends BasePickFragment implements FileAdapter.ItemClickListener, FileAdapter.ItemLongClickListener {
    /**
     * Folder being listed; it is also the destination of pastes and new folders, and the folder a
     * search lists through LoadFilesRunnable.
     */
    FileItem currentFolder;
    /**
     * Together with guideEnabled, read only by the scroll listener in onCreateView, which calls
     * onGuideRequested when both allow it.
     */
    HomeFragment.HomeTipListener guideListener;
    boolean guideEnabled;
    /**
     * Search thread started by startLoad when query is set; ShowFilesRunnable drops its result if
     * this thread has been interrupted.
     */
    Thread loadThread;
    /**
     * Created in onCreate so it exists before the view; it holds the item list, the selected items
     * and the row callbacks.
     */
    FileAdapter adapter;
    /** The listed files, the adapter's own list. */
    public ArrayList<FileItem> items;
    /**
     * Wraps a RecyclerView reached through internalListView or getInternalListView; its empty type
     * is 0 at creation and becomes 1 after a search with no results.
     */
    EmptyRecyclerView recyclerView;
    /**
     * Null for a normal folder listing; when set, startLoad runs a case-insensitive name search
     * through NameFilter instead.
     */
    String query;
    /**
     * Passed unchanged to both loadFiles and listFiles.
     */
    boolean showHidden;
    /**
     * Read from the IS_LIST argument, default true: true gives a LinearLayoutManager, false a
     * four-column GridLayoutManager, and the value is also passed to the adapter.
     */
    private boolean isListMode;
    /**
     * Replaced in onCreate by the activity's own set, so membership checks here see selections
     * made anywhere in the activity; this initial empty set is only used before onCreate.
     */
    private HashSet<String> selectedPaths = new HashSet<>();
    /**
     * Filled from the clipboard when a paste thread starts and shrunk as onComplete reports items;
     * the error dialog is built over this same list object, so it shows what was still
     * outstanding.
     */
    private ArrayList<FileItem> pendingFiles = new ArrayList<>();
    /**
     * False until the first onResume, which schedules the initial load; later resumes only prune
     * rows whose files have vanished.
     */
    private boolean hasResumed;
    /**
     * Each dialog is kept in a field so that opening a new one can dismiss the previous instance
     * first, and onDestroy can dismiss whatever is still open.
     */
    private PasteProgressDialog progressDialog;
    private NameClashDialog nameClashDialog;
    private ErrorDialog errorDialog;
    private DetailsDialog detailsDialog;
    private SortDialog sortDialog;
    private NewFolderDialog newFolderDialog;
    private RenameDialog renameDialog;
    private AlertDialogBuilder deleteDialog;
    private DuplicateDialog duplicateDialog;
    /**
     * Created on the UI thread by the first showPermissionDialog call and reused for every later
     * request.
     */
    private PermissionHelper permissionHelper;
    /**
     * Holds onDeleteFiles, onClickRename, onNewFolder or readyPaste, compared ignoring case in
     * onActivityResult; it stays set after a replay, so a later permission result reruns the most
     * recent action.
     */
    private String pendingAction;
    /**
     * Replay argument: the new base name for a rename, but the full folder path for a new folder.
     */
    private String pendingName;
    /**
     * Countdown shared by delete, one per selected file, and paste, starting from the DiskScanner
     * file count; reaching zero ends the operation.
     */
    private int pendingCount;
    /**
     * Volatile because the progress dialog's cancel and the paste error path set it on other
     * threads while the paste thread reads it between items.
     */
    private volatile boolean pasteCancelled;
    /**
     * Handed to the activity in onResume; each operation the activity reports lands in one of
     * these methods, and onSelectionChanged and onDataChanged just redraw every row.
     */
    private FileExplorerActivity.FileOperationListener listener = new FileExplorerActivity.FileOperationListener() {
        @Override
        public final void onSelectionChanged() {
            FileListFragment.this.adapter.notifyDataSetChanged();
        }

        @Override
        public final void onDelete() {
            FileListFragment.this.showDeleteDialog(true);
        }

        @Override
        public final void onPaste() {
            FileListFragment.this.pasteFiles();
        }

        @Override
        public final void onSort() {
            if (FileListFragment.this.activity != null && !FileListFragment.this.activity.isFinishing()) {
                // Any sort dialog still open is dismissed so only one exists at a time; nothing
                // happens once the activity is gone or finishing.
                if (FileListFragment.this.sortDialog != null) {
                    DialogHelper.dismiss(FileListFragment.this.sortDialog);
                }

                SortDialog.SortListener sortListener = new SortDialog.SortListener() {
                    @Override
                    public void onSortChanged(int sortMode) {
                        if (FileListFragment.this.isAdded()) {
                            // The mode goes into the static field every later sort reads and is
                            // saved in shared preferences under files_recycler_sorter; startLoad
                            // then reloads and re-sorts on the UI thread, but only while the
                            // fragment is attached.
                            FileManagerFragment.sortMode = sortMode;
                            SharedPrefs.putInt(FileListFragment.this.context, "files_recycler_sorter", sortMode);
                            if (FileListFragment.this.getActivity() != null && !FileListFragment.this.getActivity().isFinishing()) {
                                FileListFragment.this.postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileListFragment.this.startLoad();
                                    }
                                });
                            }
                        }

                    }
                };
                FileListFragment.this.sortDialog = new SortDialog(FileListFragment.this.activity, sortListener);
                DialogHelper.show(FileListFragment.this.sortDialog);
            }
        }

        @Override
        public final void onDataChanged() {
            FileListFragment.this.adapter.notifyDataSetChanged();
        }

        @Override
        public final void onRename() {
            FileListFragment.this.showRenameDialog(true);
        }

        @Override
        public final void onShowDetails() {
            if (FileListFragment.this.activity != null && !FileListFragment.this.activity.isFinishing()) {
                // The details dialog receives the selected items from the activity's selection
                // map, with true as its third argument.
                Collection files = FileListFragment.this.activity.selectedFileMap.values();
                if (FileListFragment.this.detailsDialog != null) {
                    DialogHelper.dismiss(FileListFragment.this.detailsDialog);
                }

                FileListFragment.this.detailsDialog = new DetailsDialog(FileListFragment.this.activity, files, true);
                DialogHelper.show(FileListFragment.this.detailsDialog);
                // The selected paths feed getTypeNameFromIds to get a type name, and a
                // check_detail action is logged for the storage_tab source; an empty selection
                // still opens the dialog but logs nothing.
                if (files != null && !files.isEmpty()) {
                    HashSet ids = new HashSet();
                    Iterator iterator = files.iterator();

                    while (iterator.hasNext()) {
                        FileItem file = (FileItem) iterator.next();
                        ids.add(file.getPath());
                    }

                    String typeString = FileShareTracker.getTypeNameFromIds(ids);
                    if (!TextUtils.isEmpty("storage_tab")) {
                        SfmTracker.logCategoryAction(typeString, "check_detail", "storage_tab");
                    }
                }
            }
        }

        @Override
        public final void onNewFolder() {
            FileListFragment.this.showNewFolderDialog(true);
        }
    };

    /**
     * Renames the first file the selection map yields, so with several selected only that one is
     * handled. With showDialog true the user picks the name in RenameDialog, which also receives
     * the listed items. With false, used when replaying after a permission grant, it renames
     * straight to pendingName. An empty selection does nothing.
     */
    private void showRenameDialog(final boolean showDialog) {
        if (this.activity != null && !this.activity.isFinishing()) {
            Iterator iterator = this.activity.selectedFileMap.values().iterator();
            if (iterator.hasNext()) {
                final FileItem file = (FileItem) iterator.next();
                if (this.renameDialog != null) {
                    DialogHelper.dismiss(this.renameDialog);
                }

                if (showDialog) {
                    this.renameDialog = new RenameDialog(this.activity, file, (ArrayList) this.adapter.items, new RenameDialog.RenameListener() {
                        @Override
                        public void onRename(FileItem file, String name) {
                            FileListFragment.this.rename(file, name);
                        }
                    });
                    DialogHelper.show(this.renameDialog);
                } else {
                    this.rename(file, this.pendingName);
                }
            }

        }
    }

    /**
     * Builds the target as parent path, separator and new base name; for example, parent
     * /sdcard/Docs and name b.txt give /sdcard/Docs/b.txt. A thrown exception records the name and
     * asks for permission, and the replay then reruns showRenameDialog(false) with that name.
     */
    private void rename(final FileItem file, String newName) {
        try {
            file.rename(file.getParent().getPath() + File.separator + newName, new FileItem.FileCallback() {
                @Override
                public void onError(Exception error) {
                }

                @Override
                public void onSuccess() {
                    // After a successful rename the item is refreshed through DirectoryFileSource,
                    // rows are redrawn, the action mode is reset to 0 and flagRefresh is called,
                    // but only while the fragment is attached.
                    if (FileListFragment.this.isAdded()) {
                        ((DirectoryFileSource) file).refresh();
                        FileListFragment.this.adapter.notifyDataSetChanged();
                        FileListFragment.this.activity.setActionMode(0);
                        FileListFragment.this.flagRefresh();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            pendingName = newName;
            showPermissionDialog("onClickRename");
        }
    }

    /**
     * With temp true, NewFolderDialog opens over currentFolder and the listed items and reports
     * the folder to create. With false, the permission replay, it creates pendingName directly,
     * which createFolder stored as a full path.
     */
    private void showNewFolderDialog(boolean temp) {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.newFolderDialog != null) {
                DialogHelper.dismiss(this.newFolderDialog);
            }
            if (temp) {
                this.newFolderDialog = new NewFolderDialog(this.activity, this.currentFolder, (ArrayList) this.adapter.items, new NewFolderDialog.NewFolderListener() {
                    @Override
                    public void onFolderSelected(FileItem folder) {
                        FileListFragment.this.createFolder(folder.getPath());
                    }
                });
                DialogHelper.show(this.newFolderDialog);
            } else {
                this.createFolder(this.pendingName);
            }

        }
    }

    /**
     * A PermissionException stores the path and asks for permission so onNewFolder can replay it.
     * Any other error shows a failure toast if the fragment is still attached. Success reloads the
     * listing first and then toasts.
     */
    private void createFolder(final String path) {
        final DirectoryFileSource folder = new DirectoryFileSource(path);
        folder.mkdir(new FileItem.FileCallback() {
            @Override
            public void onError(Exception error) {
                if (error instanceof PermissionException) {
                    pendingName = path;
                    showPermissionDialog("onNewFolder");
                } else if (FileListFragment.this.isAdded() && FileListFragment.this.getActivity() != null && !FileListFragment.this.getActivity().isFinishing()) {
                    FileListFragment.this.postToUi(new Runnable() {
                        @Override
                        public void run() {
                            UiUtils.showToast(FileListFragment.this.context, R.string.filemanager_folder_create_failed);
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                if (FileListFragment.this.isAdded()) {
                    FileListFragment.this.startLoad();
                    if (FileListFragment.this.getActivity() != null && !FileListFragment.this.getActivity().isFinishing()) {
                        FileListFragment.this.postToUi(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.showToast(FileListFragment.this.context, R.string.filemanager_folder_create_success);
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Starts an ad load through FileDeleteNativeAdManager, then builds the confirmation text.
     * Exactly one file uses the singular string and any other count is formatted into the plural
     * one; for example, 3 files give the x_files text with 3. With temp false, the permission
     * replay, it deletes without asking.
     */
    private void showDeleteDialog(boolean temp) {
        if (this.activity != null && !this.activity.isFinishing()) {
            FileDeleteNativeAdManager admanager = FileDeleteNativeAdManager.getInstance(this.activity.getApplicationContext());
            admanager.loadAd();
            final Collection files = this.activity.selectedFileMap.values();
            int size = files.size();
            String content = size == 1 ? this.getString(R.string.dialog_filemanager_delete_content_1_file) : this.getString(R.string.dialog_filemanager_delete_content_x_files, size);
            if (this.deleteDialog != null) {
                DialogHelper.dismiss(this.deleteDialog);
            }

            if (temp) {
                this.deleteDialog = new AlertDialogBuilder(this.activity);
                this.deleteDialog.setTitle(R.string.dialog_filemanager_delete_title);
                // Cancel has no listener; only OK starts the delete, passing the files collection
                // taken when the dialog was built.
                this.deleteDialog.setMessage((CharSequence) content).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FileListFragment.this.deleteFiles(files);
                    }
                });
                DialogHelper.show(this.deleteDialog);
            } else {
                this.deleteFiles(files);
            }

            // The delete action is logged here with the type name of the selected paths, when the
            // dialog opens or the replay runs, not after the user confirms.
            if (files != null && !files.isEmpty()) {
                HashSet ids = new HashSet();
                Iterator iterator = files.iterator();

                while (iterator.hasNext()) {
                    FileItem file = (FileItem) iterator.next();
                    ids.add(file.getPath());
                }

                String typeString = FileShareTracker.getTypeNameFromIds(ids);
                if (!TextUtils.isEmpty("storage_tab")) {
                    SfmTracker.logCategoryAction(typeString, "delete", "storage_tab");
                }
            }
        }
    }

    /**
     * Shows the progress dialog, sets pendingCount to the number of files and starts one delete
     * per file. Each callback counts down and shows a result dialog, and
     * OperationDialogs.showResult gets true only when that callback was the last and it succeeded.
     * For example, three successful deletes count 2, 1, 0 and pass false, false, true. The loop
     * returns as soon as the activity is gone or finishing.
     */
    private void deleteFiles(final Collection<FileItem> fileCollection) {
        this.postToUi(new ShowProgressRunnable(this));
        this.pendingCount = fileCollection.size();
        Iterator iterator = fileCollection.iterator();

        while (true) {
            while (true) {
                if (iterator.hasNext()) {
                    final FileItem file = (FileItem) iterator.next();
                    if (this.activity != null && !this.activity.isFinishing()) {
                        try {
                            file.delete(new FileItem.FileCallback() {
                                // loadStorage is true for a failed delete, so the dismiss listener
                                // posts a RefreshRunnable with refresh false, which only calls
                                // notifyRefresh; a success also resets the action mode.
                                private void finish(boolean loadStorage) {
                                    --FileListFragment.this.pendingCount;
                                    FileListFragment.this.showDismissDialog(FileListFragment.this.pendingCount == 0 && !loadStorage, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            FileListFragment.this.postToUi(new RefreshRunnable(FileListFragment.this, !loadStorage));
                                        }
                                    });
                                }

                                @Override
                                public void onError(Exception error) {
                                    if (FileListFragment.this.isAdded()) {
                                        this.finish(true);
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    if (FileListFragment.this.isAdded()) {
                                        // The deleted file's row is removed before finish runs,
                                        // and callbacks that arrive after the fragment is detached
                                        // do nothing.
                                        FileListFragment.this.adapter.removeItem(file);
                                        this.finish(false);
                                    }
                                }
                            });
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A delete that throws instead of calling back ends with a result
                            // dialog whose dismissal opens the permission prompt for
                            // onDeleteFiles. pendingCount is not counted down for that file, and
                            // the loop moves on to the next one.
                            this.showDismissDialog(false, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    if (FileListFragment.this.isAdded()) {
                                        FileListFragment.this.showPermissionDialog("onDeleteFiles");
                                    }
                                }
                            });
                        }
                        continue;
                    }
                }

                return;
            }
        }
    }

    /**
     * Posts OperationDialogs.showResult to the UI thread, handing it the listener as the dialog's
     * OnDismissListener.
     */
    private void showDismissDialog(final boolean error, final DialogInterface.OnDismissListener listener) {
        this.postToUi(new Runnable() {
            @Override
            public void run() {
                OperationDialogs.showResult(error, listener);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's references to the activity and the selection listener are cleared. Every
        // held dialog is dismissed and its field nulled, so later callbacks, such as the paste
        // thread's progressDialog checks, find no stale dialog.
        if (this.adapter != null) {
            this.adapter.activity = null;
            this.adapter.selectionListener = null;
        }

        if (this.progressDialog != null) {
            DialogHelper.dismiss(this.progressDialog);
            this.progressDialog = null;
        }

        if (this.nameClashDialog != null) {
            DialogHelper.dismiss(this.nameClashDialog);
            this.nameClashDialog = null;
        }

        if (this.duplicateDialog != null) {
            DialogHelper.dismiss(this.duplicateDialog);
            this.duplicateDialog = null;
        }

        if (this.detailsDialog != null) {
            DialogHelper.dismiss(this.detailsDialog);
            this.detailsDialog = null;
        }

        if (this.sortDialog != null) {
            DialogHelper.dismiss(this.sortDialog);
            this.sortDialog = null;
        }

        if (this.newFolderDialog != null) {
            DialogHelper.dismiss(this.newFolderDialog);
            this.newFolderDialog = null;
        }

        if (this.renameDialog != null) {
            DialogHelper.dismiss(this.renameDialog);
            this.renameDialog = null;
        }

        if (this.deleteDialog != null) {
            DialogHelper.dismiss(this.deleteDialog);
            this.deleteDialog = null;
        }

        if (this.errorDialog != null) {
            DialogHelper.dismiss(this.errorDialog);
            this.errorDialog = null;
        }

        if (this.permissionHelper != null) {
            DialogHelper.dismiss(this.permissionHelper);
            this.permissionHelper = null;
        }

    }

    @Override
    public final boolean isFilterable() {
        return true;
    }

    /**
     * Runs in two passes. The first, on the calling thread, looks for a folder pasted into itself
     * or a single-file name clash; either one opens a dialog and returns, and the dialog's choice
     * calls pasteFiles again. The second counts the files, may show a progress dialog and copies
     * on a new thread, counting pendingCount down to zero. It is also what a readyPaste replay
     * reruns.
     */
    private void pasteFiles() {
        if (this.activity != null && !this.activity.isFinishing()) {
            // clipboard is the activity's own list object, so when Skip removes a source, the next
            // pasteFiles call no longer sees it.
            final ArrayList clipboard = this.activity.clipboardFiles;
            this.pasteCancelled = false;
            int totalSize = clipboard.size();

            for (int index = 0; index < totalSize; ++index) {
                final FileItem source = (FileItem) clipboard.get(index);
                // The target has the source's base name inside currentFolder.
                final FileItem target = new DirectoryFileSource(this.activity, this.currentFolder, source.getBaseName());
                // Both paths get a separator appended so that sibling names do not match as
                // prefixes: source /a/b matches destination /a/b or /a/b/c, but not /a/bc. An
                // exception thrown by these checks is swallowed and that item goes ahead
                // unchecked.
                try {
                    // A folder cannot be pasted into itself or into one of its subfolders
                    if (source.isDirectory() && (this.currentFolder.getPath() + File.separator).startsWith(source.getPath() + File.separator)) {
                        // targets holds only this one item. Skip drops the source from the
                        // clipboard and restarts, while Cancel leaves select mode and reports the
                        // paste as cancelled.
                        ArrayList targets = new ArrayList();
                        targets.add(target);
                        if (this.activity == null || this.activity.isFinishing()) {
                            return;
                        }

                        if (this.duplicateDialog != null) {
                            DialogHelper.dismiss(this.duplicateDialog);
                        }

                        this.duplicateDialog = new DuplicateDialog(this.activity, targets);
                        this.duplicateDialog.titleView.setText(this.duplicateDialog.context.getString(R.string.dialog_filemanager_paste_duplicate_files_dialog_title));
                        this.duplicateDialog.titleView.setVisibility(View.VISIBLE);
                        this.duplicateDialog.messageView.setText(this.getString(R.string.dialog_filemanager_paste_error_destination_folder_is_subfolder_of_source_folder));
                        this.duplicateDialog.cancelButtonText.setText(this.duplicateDialog.context.getString(R.string.cancel));
                        this.duplicateDialog.cancelListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FileListFragment.this.activity.exitSelectMode();
                                UiUtils.showToast(FileListFragment.this.context, R.string.filemanager_paste_cancelled);
                            }
                        };
                        this.duplicateDialog.cancelButtonLayout.setVisibility(View.VISIBLE);
                        this.duplicateDialog.skipButtonText.setText(this.duplicateDialog.context.getString(R.string.filemanager_skip));
                        this.duplicateDialog.skipListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clipboard.remove(source);
                                FileListFragment.this.pasteFiles();
                            }
                        };
                        DialogHelper.show(this.duplicateDialog);
                        return;
                    }

                    // A name clash is only asked about when exactly one item is pasted, the target
                    // is an existing file and the source is not yet marked overwrite; with several
                    // items nothing is asked here.
                    if (totalSize == 1 && !target.isDirectory() && target.exists() && !source.overwrite) {
                        if (this.activity != null && !this.activity.isFinishing()) {
                            if (this.nameClashDialog != null) {
                                DialogHelper.dismiss(this.nameClashDialog);
                            }

                            // Rename stores the new name in targetName, and Replace also sets
                            // overwrite so this check passes next time; both then call pasteFiles
                            // again from the start.
                            this.nameClashDialog = new NameClashDialog(this.activity, source, (ArrayList) this.adapter.items, new NameClashDialog.NameClashListener() {
                                @Override
                                public void onRename(FileItem file, String name) {
                                    file.targetName = name;
                                    FileListFragment.this.pasteFiles();
                                }

                                @Override
                                public void onReplace(FileItem file, String name) {
                                    file.targetName = name;
                                    file.overwrite = true;
                                    FileListFragment.this.pasteFiles();
                                }

                                @Override
                                public void onCancel() {
                                    FileListFragment.this.activity.exitSelectMode();
                                    UiUtils.showToast(FileListFragment.this.context, R.string.filemanager_paste_cancelled);
                                }
                            });
                            DialogHelper.show(this.nameClashDialog);
                        }
                        return;
                    }
                } catch (Exception ignored) {
                }
            }

            DiskScanner scanner = new DiskScanner();
            // The count, taken with the flag true, becomes pendingCount, so onComplete must report
            // that many times before the success path runs.
            final int fileCount = scanner.getFilesCountInDirs(clipboard, true);
            if (this.activity != null && !this.activity.isFinishing()) {
                // Large pastes (more than 10 files or 100 MB) show a progress dialog
                if (fileCount > 10 || scanner.getTotalSize() > 104857600L) {
                    // Either limit alone is enough; for example, 5 files totalling 200 MB still
                    // get the dialog because 209715200 exceeds 104857600.
                    if (this.progressDialog != null) {
                        DialogHelper.dismiss(this.progressDialog);
                    }

                    PasteProgressDialog.CancelListener cancelListener = new PasteProgressDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            FileListFragment.this.pasteCancelled = true;
                            UiUtils.showToast(FileListFragment.this.context, R.string.filemanager_paste_cancelled);
                        }
                    };
                    // The dialog starts from fileCount, and cancelling it sets pasteCancelled,
                    // which the paste thread checks before its next item.
                    this.progressDialog = new PasteProgressDialog(this.activity, fileCount, cancelListener);
                    DialogHelper.show(this.progressDialog);
                }

                this.pendingCount = fileCount;
                (new Thread() {
                    @Override
                    public void run() {
                        // pendingFiles is reset to the whole clipboard, and finished items are
                        // taken off in onComplete.
                        FileListFragment.this.pendingFiles.clear();
                        FileListFragment.this.pendingFiles.addAll(clipboard);
                        int totalSize = clipboard.size();

                        for (int itemPos = 0; itemPos < totalSize; ++itemPos) {
                            final FileItem source;
                            try {
                                // If reading an item throws, the thread stops and leaves the
                                // remaining items untouched.
                                source = (FileItem) clipboard.get(itemPos);
                            } catch (Exception e) {
                                return;
                            }

                            // A cancel is only noticed between items; the flag is cleared here so
                            // it does not stop the next paste.
                            if (FileListFragment.this.pasteCancelled) {
                                FileListFragment.this.pasteCancelled = false;
                                return;
                            }

                            if (FileListFragment.this.activity == null || FileListFragment.this.activity.isFinishing()) {
                                return;
                            }

                            // Only the first item updates progress here, with one less than the
                            // total; for example, a fileCount of 12 shows 11. Later updates come
                            // from onComplete.
                            if (itemPos == 0 && FileListFragment.this.progressDialog != null && FileListFragment.this.progressDialog.isShowing()) {
                                FileListFragment.this.progressDialog.updateProgress(FileListFragment.this.pendingCount - 1, source);
                            }

                            final FileItem target = new DirectoryFileSource(FileListFragment.this.activity, FileListFragment.this.currentFolder, source.getBaseName());
                            // Records whether the target already existed before copying, for the
                            // merge check in onSuccess.
                            final boolean hadDuplicates = target.getFile().exists();
                            // Paths are compared ignoring case, so pasting an item onto itself,
                            // for example /sdcard/A.txt into /sdcard, copies nothing. It only
                            // clears overwrite and reloads, and pendingCount is not counted down
                            // for that item.
                            if (!TextUtils.equals(source.getPath().toLowerCase(), target.getPath().toLowerCase())) {
                                source.pasteTo(target, new FileItem.PasteCallback() {
                                    @Override
                                    public void onError(Exception error) {
                                        // The progress dialog is closed first. A permission error
                                        // asks for access so readyPaste can rerun the whole paste.
                                        // Any other error sets pasteCancelled, stopping the loop
                                        // at the next item, and shows the error dialog.
                                        if (FileListFragment.this.activity != null && !FileListFragment.this.activity.isFinishing()) {
                                            if (FileListFragment.this.progressDialog != null && FileListFragment.this.progressDialog.isShowing()) {
                                                DialogHelper.dismiss(FileListFragment.this.progressDialog);
                                            }

                                            if (error instanceof PermissionException) {
                                                FileListFragment.this.showPermissionDialog("readyPaste");
                                            } else {
                                                FileListFragment.this.pasteCancelled = true;
                                                if (FileListFragment.this.pendingFiles.size() > 0 && FileListFragment.this.getActivity() != null) {
                                                    // The error dialog is created once over pendingFiles
                                                    // and then reused; a copy still showing is dismissed
                                                    // before it is shown again.
                                                    if (FileListFragment.this.errorDialog == null) {
                                                        FileListFragment.this.errorDialog = new ErrorDialog(FileListFragment.this.activity, FileListFragment.this.pendingFiles);
                                                    } else if (FileListFragment.this.errorDialog.isShowing()) {
                                                        DialogHelper.dismiss(FileListFragment.this.errorDialog);
                                                    }

                                                    // A dialog kept from an earlier paste gets the
                                                    // plain title and text back first.
                                                    FileListFragment.this.errorDialog.setTitle(R.string.dialog_filemanager_paste_failed_title);
                                                    FileListFragment.this.errorDialog.messageResId = R.string.dialog_filemanager_paste_failed_content;
                                                    if (error != null) {
                                                        String errorMsg = error.getMessage();
                                                        // A message containing No space switches to the
                                                        // not-enough-storage title and text.
                                                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("No space")) {
                                                            FileListFragment.this.errorDialog.setTitle(R.string.dialog_filemanager_not_enough_storage_title);
                                                            FileListFragment.this.errorDialog.messageResId = R.string.dialog_filemanager_not_enough_storage_content;
                                                        }
                                                    }

                                                    DialogHelper.show(FileListFragment.this.errorDialog);
                                                }
                                            }

                                        }
                                    }

                                    @Override
                                    public void onComplete(FileItem targetItem) {
                                        // Counts down for each completed item. At zero with no
                                        // cancel, the paste is finished: progress is closed, a
                                        // success toast shows and the listing reloads. Otherwise
                                        // the dialog shows the remaining count; for example, a
                                        // fileCount of 3 shows 2 after the first completion.
                                        FileListFragment.this.pendingFiles.remove(targetItem);
                                        if (FileListFragment.this.isAdded() && FileListFragment.this.activity != null && !FileListFragment.this.activity.isFinishing()) {
                                            FileListFragment.this.pendingCount--;
                                            if (!FileListFragment.this.pasteCancelled && FileListFragment.this.pendingCount == 0) {
                                                if (FileListFragment.this.progressDialog != null && FileListFragment.this.progressDialog.isShowing()) {
                                                    DialogHelper.dismiss(FileListFragment.this.progressDialog);
                                                }

                                                UiUtils.showToast(FileListFragment.this.context, R.string.filemanager_paste_succeed);
                                                FileListFragment.this.flagRefresh();
                                                FileListFragment.this.startLoad();
                                                FileListFragment.this.notifyRefresh();
                                            } else if (pendingCount > 0 && progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.updateProgress(pendingCount, source);
                                            }

                                        }
                                    }

                                    @Override
                                    public void onSuccess(FileItem targetItem) {
                                        if (FileListFragment.this.activity != null && !FileListFragment.this.activity.isFinishing()) {
                                            // A folder merged into an existing one is already listed
                                            if (!source.isDirectory() || !hadDuplicates) {
                                                // The new item is appended to the adapter's list and
                                                // the rows redrawn, unless it is a folder merged
                                                // into an existing one.
                                                FileAdapter fileAdapter = FileListFragment.this.adapter;
                                                if (fileAdapter.items.add(targetItem)) {
                                                    fileAdapter.notifyDataSetChanged();
                                                }
                                            }

                                            // In cut mode the source is deleted after a successful
                                            // copy, and its row is dropped first when it sits in
                                            // the listed folder; errors here are ignored so the
                                            // paste goes on.
                                            if (FileListFragment.this.activity != null && FileListFragment.this.activity.cutMode) {
                                                try {
                                                    if (TextUtils.equals(source.getParent().getPath(), FileListFragment.this.currentFolder.getPath())) {
                                                        FileListFragment.this.adapter.removeItem(source);
                                                    }

                                                    source.delete(null);
                                                } catch (Exception ignored) {
                                                }
                                            }

                                        }
                                    }
                                });
                            } else {
                                source.overwrite = false;
                                FileListFragment.this.pendingFiles.remove(target);
                                FileListFragment.this.flagRefresh();
                                FileListFragment.this.startLoad();
                                FileListFragment.this.notifyRefresh();
                            }
                        }

                    }
                }).start();
            }
        }
    }

    @Override
    public final String getTitle() {
        // Returns the parent fragment's title when the parent is a BasePickFragment, otherwise the
        // base class title.
        Fragment parent = this.getParentFragment();
        return parent instanceof BasePickFragment ? ((BasePickFragment) parent).getTitle() : super.getTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs arguments holding a FileItem under path, and optionally query and IS_LIST, plus a
        // host that is a FileExplorerActivity, since both casts throw otherwise.
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        this.query = args.getString("query");
        this.currentFolder = (FileItem) args.getSerializable("path");
        this.isListMode = args.getBoolean("IS_LIST", true);
        // Sharing the activity's set means clicks and onResume read the activity's selection state
        // directly.
        this.selectedPaths = ((FileExplorerActivity) this.getActivity()).selectedPaths;
        this.adapter = new FileAdapter(this.context, (FileExplorerActivity) this.getActivity(), this.isListMode);
        this.items = adapter.items;
    }

    @Override
    public final boolean hasBackNavigation() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list with a linear or four-column grid manager, then wires the scroll
        // listener, the adapter and its click callbacks. In grid mode the grid's span lookup is
        // wrapped with the adapter's GridSpanLookup.
        View view = inflater.inflate(R.layout.filemanager_file_list_fragment, container, false);
        this.recyclerView = (EmptyRecyclerView) view.findViewById(R.id.filesRecyclerView);
        if (this.isListMode) {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
        }

        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh on the parent is enabled when there is no child or the first
                // attached child's top edge is at 0, and disabled otherwise; the parent must be a
                // FileManagerFragment or the cast throws.
                View firstChild = recyclerView.getChildAt(0);
                if (firstChild != null && firstChild.getTop() != 0) {
                    ((FileManagerFragment) FileListFragment.this.getParentFragment()).setRefreshEnabled(false);
                } else {
                    ((FileManagerFragment) FileListFragment.this.getParentFragment()).setRefreshEnabled(true);
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The guide is checked only after scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = 0;
                    RecyclerView.LayoutManager layoutManager = FileListFragment.this.recyclerView.internalListView.getLayoutManager();
                    if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                        firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    // The guide is requested once the first visible position passes 20. Grid mode
                    // qualifies too, since GridLayoutManager extends LinearLayoutManager.
                    if (firstVisibleItem > 20 && FileListFragment.this.guideListener != null && FileListFragment.this.guideEnabled) {
                        FileListFragment.this.guideListener.onGuideRequested();
                    }
                }
            }
        });
        // Row animations are turned off, and the empty type starts at 0; ShowFilesRunnable
        // switches it to 1 when a search finds nothing.
        this.recyclerView.getInternalListView().setItemAnimator(null);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setEmptyType(0);
        this.adapter.itemClickListener = this;
        this.adapter.itemLongClickListener = this;
        // GridAdapterBase is the adapter's supertype holding spanCount and spanLookup; the grid's
        // existing lookup is wrapped, not replaced, and given the four-column span count.
        GridAdapterBase gridAdapter = this.adapter;
        RecyclerView.LayoutManager manager = this.recyclerView.getInternalListView().getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridAdapter.spanCount = gridManager.getSpanCount();
            gridAdapter.spanLookup = new GridAdapterBase.GridSpanLookup(gridManager.getSpanSizeLookup(), gridAdapter, gridAdapter.spanCount);
            gridManager.setSpanSizeLookup(gridAdapter.spanLookup);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity holds one listener, so the most recently resumed fragment receives its
        // operations.
        this.activity.operationListener = this.listener;
        // The first resume calls scheduleLoad. Later resumes drop rows whose files no longer exist
        // on disk, deselecting them first when they are selected.
        if (this.hasResumed) {
            // Iterates a copy because removeItem changes adapter.items during the loop. The row
            // index is looked up in the adapter, whose rows shift with each removal.
            ArrayList objects = new ArrayList<>();
            objects.addAll(this.adapter.items);
            // hasSelection is taken before any removal, so it stays true for the whole pass even
            // as selected items are removed.
            boolean hasSelection = this.adapter.selectedItems.size() > 0;
            int size = objects.size();

            for (int index = 0; index < size; ++index) {
                FileItem item = (FileItem) objects.get(index);
                if (!item.getFile().exists()) {
                    boolean selected = this.selectedPaths.contains(item.getPath());
                    if (hasSelection && selected) {
                        this.adapter.setItemSelected(item, !selected, this.adapter.items.indexOf(item));
                    }

                    this.adapter.removeItem(item);
                }
            }

            // The full redraw only runs when the copy was empty, that is, when there was nothing
            // to check.
            if (objects.isEmpty()) {
                this.adapter.notifyDataSetChanged();
            }
        } else {
            this.hasResumed = true;
            this.scheduleLoad();
        }

    }

    @Override
    public void startLoad() {
        View contentView = this.getView();
        Activity activity = this.getActivity();
        if (activity != null && contentView != null && !activity.isFinishing()) {
            if (this.query != null) {
                this.loadThread = new Thread(new LoadFilesRunnable(this));
                this.loadThread.start();
            } else {
                this.currentFolder.context = this.getActivity();
                this.currentFolder.loadFiles(this.showHidden, new FileItem.ListCallback() {
                    @Override
                    public void onLoaded(final List<FileItem> files) {
                        if(getActivity() != null && !getActivity().isFinishing())
                        {
                            // A null result posts nothing and leaves the old rows, while an empty
                            // list skips sorting but still clears the rows on the UI thread.
                            if(files != null)
                            {
                                if (!files.isEmpty()) {
                                    Comparator comparator;
                                    // Modes 0 to 3 pass true and modes 4 to 7 pass false to the
                                    // name, modified, path and size comparators, so mode 5 is the
                                    // modified comparator with false; any other value falls back
                                    // to mode 0.
                                    switch (FileManagerFragment.sortMode) {
                                        case 0:
                                            comparator = new FolderFirstNameComparator(true);
                                            break;
                                        case 1:
                                            comparator = new FolderFirstModifiedComparator(true);
                                            break;
                                        case 2:
                                            comparator = new FolderFirstPathComparator(true);
                                            break;
                                        case 3:
                                            comparator = new FolderFirstSizeComparator(true);
                                            break;
                                        case 4:
                                            comparator = new FolderFirstNameComparator(false);
                                            break;
                                        case 5:
                                            comparator = new FolderFirstModifiedComparator(false);
                                            break;
                                        case 6:
                                            comparator = new FolderFirstPathComparator(false);
                                            break;
                                        case 7:
                                            comparator = new FolderFirstSizeComparator(false);
                                            break;
                                        default:
                                            comparator = new FolderFirstNameComparator(true);
                                    }
                                    Collections.sort(files, comparator);
                                }

                                // On the UI thread the list is cleared and redrawn, then replaced
                                // through setItems, all only if the activity is still alive.
                                FileListFragment.this.postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (FileListFragment.this.getActivity() != null && !FileListFragment.this.getActivity().isFinishing()) {
                                            FileAdapter fileAdapter = FileListFragment.this.adapter;
                                            fileAdapter.items.clear();
                                            fileAdapter.notifyDataSetChanged();
                                            if (files != null) {
                                                FileListFragment.this.adapter.setItems(files);
                                            } else {
                                                FileListFragment.this.adapter.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                });}
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void postToUi(Runnable action) {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }

    @Override
    public final boolean isOptionsEnabled() {
        return true;
    }

    @Override
    public void onItemClick(int position) {
        boolean handled = false;
        FileItem file = this.adapter.getItem(position);
        if (file != null) {
            if (this.adapter.selectedItems.size() <= 0 && !this.activity.isInSelectMode()) {
                if (!ClickGuard.canClick()) {
                    return;
                }

                // A preview action is logged with the item's type name before it opens.
                String path = file.getPath();
                if (!TextUtils.isEmpty(path)) {
                    HashSet ids = new HashSet();
                    ids.add(path);
                    String typeString = FileShareTracker.getTypeNameFromIds(ids);
                    if (!TextUtils.isEmpty("storage_tab")) {
                        SfmTracker.logCategoryAction(typeString, "preview", "storage_tab");
                    }
                }

                // Folders navigate in the parent FileManagerFragment, zip files go to the
                // activity's extractArchive and text files to TextReaderActivity. Anything else,
                // including a zip when the host is not a FileExplorerActivity, goes to
                // openFileByPath, which triggers flagRefresh when it returns true.
                if (file.isDirectory()) {
                    ((FileManagerFragment) this.getParentFragment()).navigateTo(file, false);
                } else {
                    String filePath = file.getPath();
                    if (FileUtil.isZipFile(filePath)) {
                        if (this.getActivity() instanceof FileExplorerActivity) {
                            ((FileExplorerActivity) this.getActivity()).extractArchive(true, filePath);
                            handled = true;
                        }
                    } else if (MimeHelper.isText(filePath)) {
                        TextReaderActivity.start(this.getActivity(), filePath);
                        handled = true;
                    }

                    if (!handled && FileUtil.openFileByPath(this.activity, file.getPath())) {
                        this.flagRefresh();
                    }
                }
            } else {
                this.adapter.setItemSelected(file, !this.selectedPaths.contains(file.getPath()), position);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll listener is removed with the view, since its callbacks cast getParentFragment
        // and read recyclerView.
        if (this.recyclerView != null) {
            this.recyclerView.setOnScrollListener(null);
        }

    }

    @Override
    public void onItemLongClick(int position) {
        // Toggles selection without checking the select mode, so a long press can select an item
        // even when nothing is selected yet.
        FileItem file = this.adapter.getItem(position);
        if (file != null) {
            this.adapter.setItemSelected(file, !this.selectedPaths.contains(file.getPath()), position);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results the router owns, arriving while a pendingAction is set, are handled. On a
        // grant the saved action reruns with its dialog flag false, or pasteFiles runs for
        // readyPaste. On a denial the permission dialog is shown again with a failure toast,
        // keeping the same action.
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultRouter.get();
        // Retry the action that was waiting for the storage permission
        if (!TextUtils.isEmpty(this.pendingAction) && ActivityResultRouter.owns(requestCode)) {
            boolean granted = ActivityResultRouter.get().handleResult(requestCode, resultCode, data);
            if (granted) {
                if (this.pendingAction.equalsIgnoreCase("onDeleteFiles")) {
                    this.showDeleteDialog(false);
                } else if (this.pendingAction.equalsIgnoreCase("onClickRename")) {
                    this.showRenameDialog(false);
                } else if (this.pendingAction.equalsIgnoreCase("onNewFolder")) {
                    this.showNewFolderDialog(false);
                } else if (this.pendingAction.equalsIgnoreCase("readyPaste")) {
                    this.pasteFiles();
                }
            } else {
                this.showPermissionDialog(this.pendingAction);
                UiUtils.showToast(this.context, R.string.usage_access_permission_fail_toast);
            }
        }

    }

    private void showPermissionDialog(String action) {
        // Saves the action for onActivityResult, then shows the single PermissionHelper on the UI
        // thread, creating it on first use.
        this.pendingAction = action;
        this.postToUi(new Runnable() {
            @Override
            public void run() {
                if (FileListFragment.this.permissionHelper == null) {
                    FileListFragment.this.permissionHelper = new PermissionHelper(FileListFragment.this.getActivity());
                }

                DialogHelper.show(FileListFragment.this.permissionHelper);
            }
        });
    }
}
