/*
 * Opens the home screen's category lists and checks what they show over rows and files put into
 * FakeMediaStore, which setUp installs again for each test. openFromGrid taps one cell of the
 * kinds grid and settles so the list fragment has loaded. The tests use cell 0 for photos, 1 for
 * music and 2 for videos. The checks cover grouping, opening, selection, empty states, thumbnails,
 * group order and recycled rows.
 */
package unnamed;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.widget.PickResourceItemView;
import com.swirl.fm.DeviceApp;
import com.swirl.fm.FakeMediaStore;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class CategoryListsTest {

    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    /**
     * Settling after the tap lets the fragment's load finish before the caller reads
     * currentFragment.
     */
    private FileExplorerActivity openFromGrid(int cell) throws Exception {
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.kindsGrid);
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        Screens.settle();
        return main;
    }

    @Test
    public void photoListGroupsByFolderOpensAPhotoAndSelectsOnLongPress() throws Exception {
        // Three images in two folders: DCIM/Camera holds two and Pictures holds one. That gives 2
        // groups and 3 children, summed because the group order is not fixed.
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "DCIM/Camera/beach.jpg"), 2048);
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "DCIM/Camera/dunes.jpg"), 2048);
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "Pictures/cat.png"), 1024);
        FileExplorerActivity main = openFromGrid(0);
        GroupListFragment list = (GroupListFragment) main.currentFragment;
        ExpandableListView view = (ExpandableListView) list.getView().findViewById(R.id.lv);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals(3, adapter.getChildrenCount(0) + adapter.getChildrenCount(1));

        // Opening child 0 of group 0 should start an ACTION_VIEW intent with an image MIME type.
        list.onChildClick(view, null, 0, 0, 0);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getType(), viewer.getType().startsWith("image/"));

        View row = adapter.getChildView(0, 0, false, null, view);
        // The long press is given flat position 1 and should mark child 0 of group 0 as checked.
        list.onItemLongClick(view, row, 1, 0);
        assertTrue(((CheckableFile) adapter.getChild(0, 0)).checked);
    }

    @Test
    public void emptyVideoListShowsThePlayerCardThatOpensTheMarket() throws Exception {
        // No videos were added, so the list is empty and shows its player card instead.
        FileExplorerActivity main = openFromGrid(2);
        View card = main.currentFragment.getView().findViewById(R.id.video_info);
        // Climbs from the info view up to the ancestor that owns the click listener.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.maxvideoplayer", market.getDataString());
    }

    @Test
    public void videoWithNoThumbnailIsListedWithTheDefaultImage() throws Exception {
        File holiday = FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(root, "Movies/holiday.mp4"), 4096);
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(root, "Movies/clip.mp4"), 2048);
        FakeMediaStore.add(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new File(root, "DCIM/.thumbnails/holiday.jpg"), 1024);
        // VIDEO_ID on the thumbnail row is set to holiday.mp4's path hashCode, tying the thumbnail
        // to that video. clip.mp4 gets no thumbnail.
        FakeMediaStore.put(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails.VIDEO_ID,
                (long) holiday.getAbsolutePath().hashCode());
        FileExplorerActivity main = openFromGrid(2);
        ExpandableListView view = (ExpandableListView) main.currentFragment.getView().findViewById(R.id.lv);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0));
        java.util.Map<String, Integer> images = new java.util.HashMap<>();
        for (int i = 0; i < 2; i++) {
            PickResourceItemView row = (PickResourceItemView) adapter.getChildView(0, i, false, null, view);
            // Maps each row's title to the resource id its icon was built from.
            images.put(row.getTitleTV().getText().toString(), shadowOf(row.getLeftIconIV().getDrawable()).getCreatedFromResId());
        }
        assertTrue(images.toString(), images.containsKey("holiday.mp4"));
        // Only the video without a thumbnail falls back to the default resource image.
        assertEquals(R.drawable.data_video_default, (int) images.get("clip.mp4"));
    }

    @Test
    public void documentsListOrdersItsGroupsByDocumentType() throws Exception {
        for (String name : new String[]{"notes.xlsx", "report.pdf", "todo.txt", "letter.doc"}) {
            // Written in the order xlsx, pdf, txt, doc, one byte each.
            FakeMediaStore.write(new File(root, "Documents/" + name), new byte[]{1});
        }
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        main.openDocList(false);
        Screens.settle();
        ExpandableListAdapter adapter = ((ExpandableListView) main.currentFragment.getView().findViewById(R.id.lv))
                .getExpandableListAdapter();
        String[] order = new String[adapter.getGroupCount()];
        for (int i = 0; i < order.length; i++) {
            order[i] = ((FileGroup) adapter.getGroup(i)).name;
        }
        // The expected order is neither the write order nor alphabetical, so the list must apply
        // its own ranking of document types.
        org.junit.Assert.assertArrayEquals(new String[]{"TXT", "PDF", "DOC", "XLSX"}, order);
    }

    @Test
    public void aMusicRowReusedBeforeTheFormerSongsArtArrivesGetsNoneOfIt() throws Exception {
        File art = FakeMediaStore.write(new File(root, "Music/art.jpg"), new byte[]{1});
        FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(root, "Music/a.mp3"), 3072);
        // Only a.mp3 gets album 5, and the album row below points its art at art.jpg. b.mp3 has no
        // art.
        FakeMediaStore.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.ALBUM_ID, 5L);
        FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(root, "Music/b.mp3"), 3072);
        android.net.Uri album = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, 5);
        FakeMediaStore.add(album, art, 1);
        FakeMediaStore.put(album, MediaStore.Audio.Albums.ALBUM_ART, art.getPath());
        FileExplorerActivity main = openFromGrid(1);
        ExpandableListView view = (ExpandableListView) main.currentFragment.getView().findViewById(R.id.lvAudio);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        // Child order is not fixed, so the test finds which index holds a.mp3.
        int a = ((AudioFile) adapter.getChild(0, 0)).title.equals("a.mp3") ? 0 : 1;
        // The row shows a.mp3, then is scrolled to b.mp3 while a.mp3's art is still looked up.
        View row = adapter.getChildView(0, a, false, null, view);
        // The same row view is passed back as convertView for b.mp3 before a.mp3's art lookup has
        // finished.
        adapter.getChildView(0, 1 - a, false, row, view);
        Screens.settle();
        // After settling, the late art for a.mp3 must not land on the row that now shows b.mp3.
        assertEquals(null, row.findViewById(R.id.itemIcon).getTag());
    }
}
