/*
 * Tests the junk scan, the results list and the clean on files that putJunkOnTheDevice writes
 * under external storage before each test. It also inserts an ad-folder row into rubbish/adv.db.
 * Scans run through the ScanController singleton, whether started from the drawer, from the home
 * page or directly. The helpers poll by settling the main looper a bounded number of times:
 * waitForScan until scanning stops, and waitForStart until an activity is started. The asserted
 * sizes come from the byte counts written here, with each group's total and the clean button's
 * text checked through FileUtil.formatFileSize.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.swirl.fm.DeviceApp;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import common.disk.clean.DiskAnalyseResultActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.swirl.fm.FakeMediaStore.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The junk scan, its results and the clean, on junk files each test makes on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class, qualifiers = "w360dp-h2000dp")
public class DiskCleanTest {
    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    private File log, tmp, apk, emptyDir, adFolder, keep;

    @Before
    public void putJunkOnTheDevice() throws Exception {
        // Junk sizes are log 300, tmp 200, apk 5000 and ad cache 700 bytes. The 100-byte keep.txt
        // is not junk.
        log = write(new File(root, "logs/app.log"), new byte[300]);
        tmp = write(new File(root, "tmp/x.tmp"), new byte[200]);
        apk = write(new File(root, "Download/old.apk"), new byte[5000]);
        emptyDir = new File(root, "emptydir");
        emptyDir.mkdirs();
        adFolder = write(new File(root, "adsdk/cache.bin"), new byte[700]).getParentFile();
        keep = write(new File(root, "Documents/keep.txt"), new byte[100]);
        // The shipped database has no rows: this one knows the ad folder by its hashed name.
        assertEquals(null, AdvFolderDbLoader.loadIndex(app));
        // Opened read-write at the path the loader reads, so the inserted row is found by the
        // scan.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app.getFilesDir(), "rubbish/adv.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        ContentValues row = new ContentValues();
        // The row stores the hex of FileHasher.hash of those bytes, not a plain folder name.
        row.put("path", HexEncoder.encode(FileHasher.hash("adsdkbooster".getBytes())));
        row.put("describeinfo", "Ad SDK cache");
        db.insert("advfolder", null, row);
        db.close();
    }

    private static Intent waitForStart(Application app) throws Exception {
        Intent started = null;
        // Gives up after 40 settles and returns null, so callers must handle no start.
        for (int i = 0; i < 40 && started == null; i++) {
            Screens.settle();
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    private void waitForScan() throws Exception {
        // Stops as soon as the scan is over, or after 40 rounds even if it is still running.
        for (int i = 0; i < 40 && ScanController.getInstance(app).isScanning(); i++) {
            Screens.settle();
        }
    }

    private DiskAnalyseResultActivity scanAndOpenResults() throws Exception {
        ScanController.getInstance(app).startScan();
        waitForScan();
        // Opens the results directly, without the progress dialog.
        return screens.startSettled(DiskAnalyseResultActivity.class, null);
    }

    /** Each group row's title and size, in list order. */
    private static List<String> groups(DiskAnalyseResultActivity results) {
        List<String> groups = new ArrayList<>();
        for (CategoryInfo group : adapter(results).getGroups()) {
            // Sizes go through formatFileSize so they compare equal to the text the screen shows.
            groups.add(group.title + " " + FileUtil.formatFileSize(group.totalSize));
        }
        return groups;
    }

    private static CleanListAdapter adapter(DiskAnalyseResultActivity results) {
        return (CleanListAdapter) ((RecyclerView) results.findViewById(R.id.rl_list_view)).getAdapter();
    }

    private static String cleanButton(DiskAnalyseResultActivity results) {
        return ((TextView) results.findViewById(R.id.rl_button)).getText().toString();
    }

    @Test
    public void drawerScanFindsTheJunkAndTheResultsGroupIt() throws Exception {
        // 11 << 20 is 11,534,336 bytes. The file is large, but it is not junk and must stay out of
        // every total.
        File big = write(new File(root, "Movies/trip.mkv"), new byte[11 << 20]);
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        // the home page's own scan first
        waitForScan();
        Screens.tapDrawerItem((ExpandableListView) main.findViewById(R.id.drawer_container).findViewById(R.id.list), R.string.disk_clean_analysis_disk);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScanProgressDialog);
        assertTrue(dialog.isShowing());
        // The checklist follows the scan: app caches are not in before the package manager answers.
        ScanProgressDialog.ScanTypeAdapter checklist = (ScanProgressDialog.ScanTypeAdapter)
                ((RecyclerView) dialog.findViewById(R.id.rl_list_view)).getAdapter();
        // The app-cache entry is first and not yet done while the scan is still running.
        assertEquals(R.string.junk_app_cache, checklist.entries.get(0).titleRes);
        assertFalse(checklist.entries.get(0).done);
        // The results open from the main thread.
        Thread[] opensOn = new Thread[1];
        // Wraps the dialog's dismiss callback to record the calling thread, then calls the
        // original so behaviour is unchanged.
        ScanProgressDialog.DismissCallback opens = ((ScanProgressDialog) dialog).dismissListener;
        ((ScanProgressDialog) dialog).dismissListener = () -> {
            opensOn[0] = Thread.currentThread();
            opens.onDismiss();
        };

        Intent started = waitForStart(app);
        assertEquals(DiskAnalyseResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Looper.getMainLooper().getThread(), opensOn[0]);
        assertFalse(dialog.isShowing());
        // Scanning only finds files and deletes none of them.
        assertTrue(log.exists() && apk.exists() && adFolder.exists() && emptyDir.exists() && big.exists());

        DiskAnalyseResultActivity results = screens.startSettled(DiskAnalyseResultActivity.class, started);
        // Logs, temp files and the empty folder (counted as 1 KB) share one group.
        List<String> groups = groups(results);
        assertTrue(groups.toString(), groups.contains("Ad junk " + FileUtil.formatFileSize(700)));
        assertTrue(groups.toString(), groups.contains("Obsolete APKs " + FileUtil.formatFileSize(5000)));
        // 300 + 200 + 1024 = 1524 bytes.
        assertTrue(groups.toString(), groups.contains("Temporary files and empty folders " + FileUtil.formatFileSize(500 + 1024)));
        // Every group starts chosen: the button offers all of it, and no big file, which is no junk.
        assertEquals("Clean up " + FileUtil.formatFileSize(700 + 5000 + 500 + 1024), cleanButton(results));
    }

    @Test
    public void stoppingTheScanOpensNoResults() throws Exception {
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        waitForScan();
        // Drains activities already started, so the null check at the end sees only what this scan
        // might start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home page started
        }
        main.showStorageAnalysis(false, "sidebar_menu");
        ScanProgressDialog dialog = (ScanProgressDialog) ShadowDialog.getLatestDialog();
        // Back asks first; OK stops the scan.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The latest dialog is now the confirmation, whose positive button stops the scan.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        assertFalse(dialog.isShowing());
        // The closed dialog hears no more of the scan.
        assertFalse(AdScanAnimator.getInstance(app).progressListeners.contains(dialog));
        assertEquals(null, dialog.scanReceiver);
        assertFalse(ScanController.getInstance(app).isScanning());
        // Extra settling gives any late scan callback the chance to open results, which the checks
        // below rule out.
        for (int i = 0; i < 4; i++) {
            Screens.settle();
        }
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(log.exists());
    }

    @Test
    public void cleaningDeletesOnlyWhatIsChecked() throws Exception {
        DiskAnalyseResultActivity results = scanAndOpenResults();
        CleanListAdapter adapter = adapter(results);
        for (CategoryInfo group : adapter.getGroups()) {
            if (group.title.equals("Obsolete APKs")) {
                // the group's own box
                RecyclerView list = (RecyclerView) results.findViewById(R.id.rl_list_view);
                // The adapter position is the group's index in items plus one.
                View row = list.findViewHolderForAdapterPosition(adapter.items.indexOf(group) + 1).itemView;
                ((android.widget.CheckBox) row.findViewById(R.id.row_check)).performClick();
            }
        }
        for (Object item : adapter.items) {
            if (item instanceof AppCacheEntry && ((AppCacheEntry) item).item.category == 11) {
                // the empty-folder entry alone, out of its chosen group
                adapter.check((AppCacheEntry) item, false);
            }
        }
        // With the APK group and the empty folder off, 700 + 500 = 1200 bytes remain to clean.
        assertEquals(groups(results).toString(), "Clean up " + FileUtil.formatFileSize(700 + 500), cleanButton(results));
        Screens.settle();

        results.findViewById(R.id.rl_button).performClick();
        // Deletion runs off the test thread, so the loop settles until the log file is gone, up to
        // 20 rounds.
        for (int i = 0; i < 20 && log.exists(); i++) {
            Screens.settle();
        }
        assertFalse(log.exists());
        assertFalse(tmp.exists());
        assertFalse(adFolder.exists());
        // The unchecked APK and empty folder survive, and keep.txt was never junk.
        assertTrue(apk.exists());
        assertTrue(emptyDir.exists());
        assertTrue(keep.exists());
        // The result card is inflated later, so the loop waits for its text view to appear.
        for (int i = 0; i < 10 && results.findViewById(R.id.tvItemContent) == null; i++) {
            Screens.settle();
        }
        // The card tells what the clean released.
        assertEquals(FileUtil.formatFileSize(700 + 500) + " released",
                ((TextView) results.findViewById(R.id.tvItemContent)).getText().toString());
    }

    @Test
    public void homeAutoScanShowsTheJunkTipWhoseActionOpensTheResults() throws Exception {
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        common.disk.clean.TopTipBar tip = (common.disk.clean.TopTipBar) main.findViewById(R.id.top_tip_bar);
        ViewGroup ring = (ViewGroup) main.findViewById(R.id.storage_space_size_graph).findViewById(R.id.storage_space_size_sector_graph);
        // Waits for both the finished tip and text in the storage ring, up to 40 rounds.
        for (int i = 0; i < 40 && !(tip.finished && ((TextView) ring.getChildAt(0)).length() > 0); i++) {
            Screens.settle();
        }
        // The failure message carries the scan state for diagnosis.
        assertTrue("finished=" + tip.finished + " scanning=" + ScanController.getInstance(app).isScanning() + " items=" + ScanController.getInstance(app).scannedItems, tip.isShown());
        // and the storage ring beside it: 10 of the device's 16 GB are used
        assertEquals("62 %", ((TextView) ring.getChildAt(0)).getText().toString());
        // The same 7224-byte total the drawer scan offers.
        assertEquals(FileUtil.formatFileSize(700 + 5000 + 500 + 1024) + " of junk found", ((TextView) tip.findViewById(R.id.tvStatus)).getText().toString());
        tip.findViewById(R.id.tvAction).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DiskAnalyseResultActivity.class.getName(), started.getComponent().getClassName());
    }
}
