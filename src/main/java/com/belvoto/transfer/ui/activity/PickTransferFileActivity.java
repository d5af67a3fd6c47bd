/*
 * Lists pickable items one tab at a time, loading each tab's rows on a background task and
 * swapping them into the shared rows list only if that tab is still selected. Picks live in one
 * path set that every tab reads when binding check marks, so a file picked in one tab stays picked
 * after a switch. Picture folders open a separate grid screen whose result replaces that folder's
 * picks. Send turns the set into either a web-share file list or a scheduled transfer, depending
 * on the turbo extra.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.swirl.fm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AudioFile;
import unnamed.DiskCounter;
import unnamed.FileRecord;
import unnamed.PickItem;
import unnamed.ScheduleHelper;
import unnamed.ScanResult;
import unnamed.ShareFileStore;
import unnamed.VideoItem;

/**
 * The app's picker of files to send: tabs of files (by folder), pictures (by folder, picked in
 * DirectoryPicturesActivity), music, videos and apps. The picks stay across tabs; Send hands them
 * on and closes.
 */
public class PickTransferFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The tab buttons in tab index order; show and indexOf rely on it, with 0 as files and 4 as
     * apps.
     */
    private static final int[] TABS = {R.id.tab_files, R.id.tab_pictures, R.id.tab_music, R.id.tab_videos, R.id.tab_apps};
    /**
     * Request code of the picture folder screen.
     */
    private static final int PICK_PICTURES = 1;

    /** The picked files by path, in the order picked. */
    final LinkedHashSet<String> picked = new LinkedHashSet<>();
    /**
     * Rows of the current tab and the adapter's backing list; replaced only on the UI thread.
     */
    private final ArrayList<Row> rows = new ArrayList<>();
    private ArrayAdapter<Row> adapter;
    private TextView sendButton;
    private int tab;
    /**
     * The folder shown in the files tab, starting at external storage.
     */
    private File folder;
    /** The pictures folder open in DirectoryPicturesActivity. */
    private String pictureFolder;
    /**
     * The theme's multiple-choice check drawable, put back on file rows after a folder row cleared
     * it.
     */
    private int checkMark;
    /**
     * Pictures of each folder from the last picture-tab load, keyed by folder path. It is filled
     * on the background thread and read on the UI thread, hence the locks.
     */
    private final LinkedHashMap<String, ArrayList<PickItem>> pictureFolders = new LinkedHashMap<>();

    /** A line of the list: a file to pick, or a folder to open. */
    static final class Row {
        final String title;
        final String path;
        final boolean folder;

        Row(String title, String path, boolean folder) {
            this.title = title;
            this.path = path;
            this.folder = folder;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /** Opens the picker for sharing files over Web Share. */
    public static void startForWebShare(Activity activity) {
        activity.startActivity(new Intent(activity, PickTransferFileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_transfer_file);
        findViewById(R.id.ivBack).setOnClickListener(this);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        sendButton = findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
        ListView list = findViewById(R.id.lvPick);
        // The check mark comes from the theme attribute so recycled views can get it back; the
        // typed array is recycled once read.
        TypedArray attrs = obtainStyledAttributes(new int[]{android.R.attr.listChoiceIndicatorMultiple});
        checkMark = attrs.getResourceId(0, 0);
        attrs.recycle();
        adapter = new ArrayAdapter<Row>(this, android.R.layout.simple_list_item_multiple_choice, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                Row row = getItem(position);
                // Folder rows never show a check, and a file row is checked when its path is in
                // picked, so checks follow picks across tabs and reloads.
                view.setChecked(!row.folder && picked.contains(row.path));
                view.setCheckMarkDrawable(row.folder ? 0 : checkMark);
                // Skips the check animation when a recycled view changes state.
                view.jumpDrawablesToCurrentState();
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        folder = Environment.getExternalStorageDirectory();
        show(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnSend) {
            send();
        } else {
            // Every other clicked view is a tab button; an unknown id falls back to tab 0.
            show(indexOf(id));
        }
    }

    private static int indexOf(int tabId) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == tabId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back in the files tab goes up a folder first.
        if (tab == 0 && !folder.equals(Environment.getExternalStorageDirectory())) {
            folder = folder.getParentFile();
            show(0);
        } else {
            super.onBackPressed();
        }
    }

    /** Shows a tab: 0 files, 1 pictures, 2 music, 3 videos, 4 apps; the list loads off the UI thread. */
    void show(final int tab) {
        this.tab = tab;
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == tab);
        }
        new AsyncTask<Void, Void, List<Row>>() {
            @Override
            protected List<Row> doInBackground(Void... params) {
                return load(tab);
            }

            @Override
            protected void onPostExecute(List<Row> loaded) {
                // A result is dropped when the screen is gone or another tab was chosen meanwhile,
                // so a slow load cannot overwrite the tab now shown.
                if (!destroyed && PickTransferFileActivity.this.tab == tab) {
                    rows.clear();
                    rows.addAll(loaded);
                    adapter.notifyDataSetChanged();
                    updateSend();
                }
            }
        }.execute();
    }

    private List<Row> load(int tab) {
        List<Row> loaded = new ArrayList<>();
        if (tab == 0) {
            File[] files = folder.listFiles();
            // Two passes, folders then files, put folders above files; hidden entries are skipped,
            // and an unreadable folder gives an empty list.
            for (boolean folders : new boolean[]{true, false}) {
                for (File file : files == null ? new File[0] : files) {
                    if (!file.isHidden() && file.isDirectory() == folders) {
                        loaded.add(new Row(file.getName(), file.getAbsolutePath(), folders));
                    }
                }
            }
        } else if (tab == 1) {
            LinkedHashMap<String, ArrayList<PickItem>> folders = new LinkedHashMap<>();
            for (PickItem item : DiskCounter.queryRecords(this, null)) {
                String parent = item.getFile().getParent();
                // Rows follow the order in which each folder is first met in the query; each row
                // shows the first picture's groupKey and carries the folder path.
                if (!folders.containsKey(parent)) {
                    folders.put(parent, new ArrayList<PickItem>());
                    loaded.add(new Row(item.groupKey, parent, true));
                }
                folders.get(parent).add(item);
            }
            synchronized (pictureFolders) {
                // The whole map is swapped under the lock, so the UI thread never sees a
                // half-filled one.
                pictureFolders.clear();
                pictureFolders.putAll(folders);
            }
        } else if (tab == 2) {
            for (AudioFile audio : DiskCounter.loadAudioFiles(this)) {
                loaded.add(new Row(audio.title, audio.path, false));
            }
        } else if (tab == 3) {
            for (VideoItem video : DiskCounter.queryVideos(this)) {
                loaded.add(new Row(video.title, video.path, false));
            }
        } else {
            PackageManager pm = getPackageManager();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                // Only apps without the system flag are listed, each row pointing at the app's
                // package file.
                if (info.sourceDir != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    loaded.add(new Row(String.valueOf(info.loadLabel(pm)), info.sourceDir, false));
                }
            }
        }
        return loaded;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Row row = rows.get(position);
        if (row.folder && tab == 0) {
            folder = new File(row.path);
            show(0);
        } else if (row.folder) {
            ArrayList<PickItem> pictures;
            synchronized (pictureFolders) {
                pictures = pictureFolders.get(row.path);
            }
            int count = 0;
            // Each picture's checked flag is set from picked before the grid opens. count is the
            // number already picked in this folder, and it also decides whether the grid shows its
            // send control at the start.
            for (PickItem picture : pictures) {
                picture.checked = picked.contains(picture.path);
                count += picture.checked ? 1 : 0;
            }
            // Remembered so the result can be matched to this folder.
            pictureFolder = row.path;
            Intent intent = new Intent(this, DirectoryPicturesActivity.class).putExtra("path", row.title)
                    .putExtra("pics", pictures).putExtra("selected_count", count).putExtra("default_send_display", count > 0);
            startActivityForResult(intent, PICK_PICTURES);
        } else if (!picked.remove(row.path)) {
            picked.add(row.path);
        }
        adapter.notifyDataSetChanged();
        updateSend();
    }

    /** The folder's grid gives back its checked pictures; its Send sends at once. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURES && data != null && data.getSerializableExtra("data") != null) {
            HashSet<String> checked = (HashSet<String>) data.getSerializableExtra("data");
            synchronized (pictureFolders) {
                // The folder's old picks are removed before the returned set is added, so pictures
                // unchecked in the grid drop out: picked {a, b} with a grid result of {b, c}
                // becomes {b, c}.
                for (PickItem picture : pictureFolders.get(pictureFolder)) {
                    picked.remove(picture.path);
                }
            }
            picked.addAll(checked);
            updateSend();
            // RESULT_OK means the grid's own Send was pressed, so the picks go out at once; other
            // results only update the count.
            if (resultCode == RESULT_OK) {
                send();
            }
        }
    }

    private void updateSend() {
        // The label is the send text followed by the count, such as "( 3 )" for three picks; with
        // no picks the button is disabled.
        sendButton.setText(getString(R.string.send) + "( " + picked.size() + " )");
        sendButton.setEnabled(!picked.isEmpty());
    }

    /**
     * Hands the picks to web share, as the browser's Share does, or, opened for turbo transfer, sends
     * them to the joined receiver; and closes.
     */
    void send() {
        ArrayList<ScanResult> files = new ArrayList<>();
        ArrayList<FileRecord> records = new ArrayList<>();
        // One ScanResult and one FileRecord per path, in the order picked.
        for (String path : picked) {
            files.add(new ScanResult(new File(path)));
            FileRecord record = new FileRecord();
            record.path = path;
            records.add(record);
        }
        if (files.isEmpty()) {
            return;
        }
        // The turbo extra chooses the transfer path: the records are scheduled and the transfer
        // session screen opens instead of web share.
        if (getIntent().getBooleanExtra("turbo", false)) {
            ScheduleHelper.getInstance().schedule(records);
            TransferSessionActivity.launch(this);
            finish();
            return;
        }
        // Web share reads the files from the shared store, so they are set before its screen
        // starts.
        ShareFileStore.getInstance().setFiles(files);
        startActivity(new Intent(this, WebShareActivity.class).putExtra("extra_shareLocalFiles", true));
        finish();
    }
}
