/*
 * Robolectric tests of the home page: the category grid's counts and new-item badges, the storage
 * card's scan, each category cell's list, and the recent and storage tabs. Before each test
 * FakeMediaStore is installed and seeded with two images, a video and a song. A PDF and a zip are
 * also written straight into Documents and Downloads. Tests start FileExplorerActivity through the
 * Screens rule. Where content loads late, they call Screens.settle in a bounded loop until it
 * shows, and then check the views.
 */
package unnamed;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.swirl.fm.DeviceApp;
import com.swirl.fm.FakeMediaStore;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import common.disk.clean.DiskAnalyseResultActivity;

import java.io.File;
import java.time.Duration;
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
import static com.swirl.fm.FakeMediaStore.write;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class HomeTabsTest {

    @Rule
    public final Screens screens = new Screens();

    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void putMediaOnTheDevice() throws Exception {
        // Installed first so the add calls below go into the fake store; the last argument of each
        // add is the file's size in bytes.
        FakeMediaStore.install();
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "DCIM/Camera/beach.jpg"), 2048);
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "Pictures/cat.png"), 1024);
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(root, "Movies/trip.mp4"), 4096);
        FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(root, "Music/song.mp3"), 3072);
        // These two are only written to disk, not added to a media table, yet the grid is expected
        // to count them as Docs 1 and Downloads 1.
        write(new File(root, "Documents/report.pdf"), new byte[512]);
        write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "archive.zip"), new byte[512]);
    }

    /** Title, count and badge of each grid cell. */
    private static List<String> cells(GridView grid) {
        // Each cell becomes "title content", plus " +badge" only when the badge is visible; for
        // example "Images 2 +1", or "Videos 1" with no badge.
        List<String> cells = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh cell on each call, so the text is
            // always current.
            View cell = adapter.getView(i, null, grid);
            TextView badge = (TextView) cell.findViewById(R.id.tvDiffCount);
            if (badge == null) {
                continue; // an ad tile, not a category
            }
            cells.add(text(cell, R.id.tvItemTitle) + " " + text(cell, R.id.tvItemContent)
                    + (badge.getVisibility() == View.VISIBLE ? " +" + badge.getText() : ""));
        }
        return cells;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryGridCountsTheDevicesFilesWithNewItemBadges() throws Exception {
        // One photo was there at the last visit, so one is new.
        SharedPrefs.putInt(RuntimeEnvironment.getApplication(), "record_count_category_item:1", 1);
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        List<String> cells = cells((GridView) main.findViewById(R.id.kindsGrid));
        // The counts come from background queries; give them time to arrive.
        for (int i = 0; i < 50 && !cells.contains("Images 2 +1"); i++) {
            Screens.settle();
            cells = cells((GridView) main.findViewById(R.id.kindsGrid));
        }
        // Passing the cell list as the message shows every cell's text when the check fails.
        assertTrue(cells.toString(), cells.contains("Images 2 +1"));
        assertTrue(cells.toString(), cells.contains("Videos 1"));
        assertTrue(cells.toString(), cells.contains("Music 1"));
        assertTrue(cells.toString(), cells.contains("Downloads 1"));
        assertTrue(cells.toString(), cells.contains("Docs 1"));
    }

    @Test
    public void storageUsageCardScansThenOpensTheDiskAnalysis() throws Exception {
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        // The button sits inside the storage graph card, so it is found through that card.
        main.findViewById(R.id.storage_space_size_graph).findViewById(R.id.bottom_button).performClick();
        // The scan dialog is checked right after the click, before any settling.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScanProgressDialog);
        Intent started = null;
        // Polls up to 40 settles for the first activity the application starts once the scan ends.
        for (int i = 0; i < 40 && started == null; i++) {
            Screens.settle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(DiskAnalyseResultActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachCategoryOpensItsList() throws Exception {
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        GridView grid = (GridView) main.findViewById(R.id.kindsGrid);
        // Ordered as the grid cells are, so position i must open lists[i].
        Class<?>[] lists = {ImageListFragment.class, AudioPickFragment.class, VideoListFragment.class,
                AppListFragment.class, DownloadPickFragment.class, DocListFragment.class};
        for (int i = 0; i < lists.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Screens.settle();
            assertEquals(lists[i], main.currentFragment.getClass());
            // Back must return to HomeFragment so the next pass clicks the grid from the home
            // page.
            main.onBackPressed();
            Screens.settle();
            assertEquals(HomeFragment.class, main.currentFragment.getClass());
        }
    }

    @Test
    public void recentCardOpensTheRecentTabWhichListsTodaysFilesAndStorageTabTheRoot() throws Exception {
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        // The cards come with the storage sizes, read a second after the home page opens.
        for (int i = 0; i < 20 && !main.findViewById(R.id.phone_recent_card).hasOnClickListeners(); i++) {
            Screens.settle();
        }
        main.findViewById(R.id.phone_recent_card).performClick();
        Screens.settle();
        // The recent card switches the home pager to page 1.
        assertEquals(1, main.homeFragment.viewPager.getCurrentItem());
        Adapter recent = main.homeFragment.recentTab.adapter;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recent.getCount(); i++) {
            // Only CheckableFile items carry a file; the rest are skipped.
            if (recent.getItem(i) instanceof CheckableFile) {
                names.add(((CheckableFile) recent.getItem(i)).getFile().getName());
            }
        }
        // A substring check on the joined names, so report.pdf may sit anywhere in the list.
        assertTrue(names.toString(), names.toString().contains("report.pdf"));

        main.homeFragment.selectTab(2, false);
        Screens.settle();
        ListView roots = (ListView) main.homeFragment.storageTab.getView().findViewById(R.id.list);
        // The first root row's info line reports used and total space.
        assertEquals("10.0 GB used of 16.0 GB", text(roots.getAdapter().getView(0, null, roots), R.id.info));
    }
}
