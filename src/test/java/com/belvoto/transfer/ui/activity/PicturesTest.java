/*
 * Tests for the picture grid and the full-screen picture viewer. pictures() writes four
 * solid-colour PNGs to DCIM/Camera, and openFolder passes them to DirectoryPicturesActivity the
 * way the picker does. The tests cover ticking cells, previewing in ImageReaderActivity and
 * returning checked paths through activity results, an ad page inserted into the viewer's pager,
 * and setting a wallpaper through the media store. They also cover sending a picture over turbo
 * transfer with TurboTransferTest's helpers, the turbo bar's result, an APK icon in the downloads
 * list, and thumbnails loaded through Glide. openForWallpaper leaves a half-created viewer that
 * the @After method destroys.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.swirl.fm.DeviceApp;
import com.swirl.fm.FakeMediaStore;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AdNetwork;
import unnamed.FileUtil;
import unnamed.NativeAd;
import unnamed.NativeAdInfo;
import unnamed.NativeAdSlot;
import unnamed.NativeViewBinder;
import unnamed.PickItem;
import unnamed.PreviewIntents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DeviceApp.class)
public class PicturesTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * All test pictures live in this folder, and path(i) rebuilds the same absolute paths that the
     * tests expect back in results.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    /** Four picture files the test makes. */
    private ArrayList<PickItem> pictures() throws Exception {
        folder.mkdirs();
        ArrayList<PickItem> pics = new ArrayList<>();
        // Each picture has its own colour, so picture 2 is blue and a thumbnail's centre pixel
        // shows which file it came from.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(folder, "pic" + i + ".png");
            // The pictures are 40 by 30, so a decoded copy can be identified by its width of 40.
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pics.add(new PickItem(file));
        }
        return pics;
    }

    /** A folder of four pictures, opened for transfer as the picker opens it. */
    private DirectoryPicturesActivity openFolder(int bottomType) throws Exception {
        ArrayList<PickItem> pics = pictures();
        // "path" becomes the title bar text. bottomType 0 shows the Send button, while 1 hides it
        // and the tests use the turbo bar instead.
        Intent intent = new Intent().putExtra("extra_bottomType", bottomType).putExtra("path", "Camera")
                .putExtra("pics", pics);
        return screens.start(DirectoryPicturesActivity.class, intent);
    }

    private static View cell(DirectoryPicturesActivity grid, int position) {
        GridView view = grid.findViewById(R.id.gv);
        // Builds a fresh cell view from the adapter; the tests rely on clicks on that view
        // reaching the adapter's item.
        return view.getAdapter().getView(position, null, view);
    }

    private String path(int i) {
        return new File(folder, "pic" + i + ".png").getAbsolutePath();
    }

    @Test
    public void checkThreePreviewUncheckOneAndGetBackTheTwoChecked() throws Exception {
        DirectoryPicturesActivity grid = openFolder(0);
        assertEquals("Camera", ((TextView) grid.findViewById(R.id.titleBar)).getText().toString());
        assertEquals(4, ((GridView) grid.findViewById(R.id.gv)).getAdapter().getCount());
        // Cells 0 to 2 are ticked and cell 3 is left unchecked.
        for (int i = 0; i < 3; i++) {
            cell(grid, i).findViewById(R.id.itemCB).performClick();
        }
        assertTrue(cell(grid, 2).findViewById(R.id.ivItemIcon).isSelected());
        // The Send label shows the number of checked pictures, three here.
        assertEquals("Send( 3 )", ((TextView) grid.findViewById(R.id.btnSend)).getText().toString());

        Screens.settle();
        GridView gridView = grid.findViewById(R.id.gv);
        // Tapping the picture itself, not its checkbox, starts the viewer for a result with
        // request code 10.
        gridView.performItemClick(cell(grid, 1), 1, 1);
        ShadowActivity.IntentForResult preview = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(10, preview.requestCode);
        // The preview intent is started by hand because the test runner only records it.
        ImageReaderActivity viewer = screens.start(ImageReaderActivity.class, preview.intent);
        View check = viewer.findViewById(R.id.cb);
        // The viewer opens on position 1, which is checked.
        assertTrue(check.isSelected());
        ViewPager pager = viewer.findViewById(R.id.vp);
        // On page 3, the unchecked fourth picture, the box turns off, and back on page 2 it turns
        // on, so the box follows the page being shown.
        pager.setCurrentItem(3, false);
        assertFalse(check.isSelected());
        pager.setCurrentItem(2, false);
        assertTrue(check.isSelected());
        // This unchecks picture 2, leaving only pictures 0 and 1 checked.
        check.performClick();
        Screens.settle();
        viewer.findViewById(R.id.btnSend).performClick();
        // Send closes the viewer with result code 3 and puts the checked paths under
        // "result_checked_paths"; they are compared as sets because their order is not fixed.
        assertEquals(3, shadowOf(viewer).getResultCode());
        Intent viewed = shadowOf(viewer).getResultIntent();
        assertEquals(new HashSet<>(Arrays.asList(path(0), path(1))),
                new HashSet<>((ArrayList<String>) viewed.getSerializableExtra("result_checked_paths")));

        // The viewer's result is passed back to the grid as an activity result with code 3, and
        // the grid then updates its ticks, its count and its own result.
        shadowOf(grid).receiveResult(preview.intent, 3, viewed);
        assertEquals("Send( 2 )", ((TextView) grid.findViewById(R.id.btnSend)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertEquals(new HashSet<>(Arrays.asList(path(0), path(1))),
                shadowOf(grid).getResultIntent().getSerializableExtra("data"));
        // Cell 2's icon is no longer shown as selected after the result.
        assertFalse(cell(grid, 2).findViewById(R.id.ivItemIcon).isSelected());
    }

    @Test
    public void checkingAPictureAfterTheAdPageChecksThatPicture() throws Exception {
        ImageReaderActivity viewer = screens.start(ImageReaderActivity.class,
                PreviewIntents.newIntent(RuntimeEnvironment.getApplication(), pictures(), 0, 0, 0));
        NativeAdSlot slot = NativeAdSlot.getInstance(viewer);
        // The shared slot is given a loaded ad and its listener is told, which adds an ad page:
        // four pictures become five pages.
        slot.ad = new ShownAd();
        try {
            slot.listener.onAdLoaded(slot.ad);
            ViewPager pager = viewer.findViewById(R.id.vp);
            assertEquals(5, pager.getAdapter().getCount());
            // Because the ad page comes earlier, page 3 shows the third picture, so the check must
            // record path(2) and not the page index; page 4, the fourth picture, stays unchecked.
            pager.setCurrentItem(3, false);
            viewer.findViewById(R.id.cb).performClick();
            pager.setCurrentItem(4, false);
            assertFalse(viewer.findViewById(R.id.cb).isSelected());
            // Back also returns the checked paths, here a list holding only path(2).
            viewer.onBackPressed();
            assertEquals(Arrays.asList(path(2)), shadowOf(viewer).getResultIntent().getSerializableExtra("result_checked_paths"));
        } finally {
            // The slot is a shared instance, so its ad is cleared even if an assert fails, keeping
            // it from leaking into other tests.
            slot.ad = null;
        }
    }

    /** A loaded ad, as the ad SDK would hand one to the viewer. */
    static final class ShownAd extends NativeAd {
        public AdNetwork getNetwork() { return null; }
        public NativeAdInfo getAdInfo() { return new NativeAdInfo(); }
        public void setEventListener(AdEventListener listener) { }
        public void destroy() { }
        public boolean isExpired() { return false; }
        public boolean isLoading() { return false; }
        public boolean isDestroyed() { return false; }
        public boolean isFailed() { return false; }
        public boolean isImpressed() { return false; }
        public void prepareView(NativeViewBinder binder) { }
    }

    /**
     * The viewer on one picture with "set as wallpaper", as far as its onCreate gets: the top bar's
     * colour there is a resource number the code hides (getColor(-2096425996) in onCreate),
     * which no build holds, so onCreate stops at that line. The picture, the pager and both buttons are set up
     * before it.
     */
    private ImageReaderActivity openForWallpaper(File picture) {
        // The controller is kept in a field so that @After can destroy it.
        wallpaperViewer = Robolectric.buildActivity(ImageReaderActivity.class,
                new Intent().putExtra("path", picture.getPath()).putExtra("support_set_wallpaper", true)
                        .putExtra("extra_bottomType", 1));
        try {
            // fail is reached only if create returns normally; catching only NotFoundException
            // lets any other exception fail the test.
            wallpaperViewer.create();
            fail("the top bar's colour resolved");
        } catch (Resources.NotFoundException e) {
            // The message is checked so the stop is known to come from that resource and not from
            // some other missing one.
            assertTrue(e.getMessage(), e.getMessage().contains(Integer.toHexString(-2096425996)));
        }
        // The activity is returned even though create threw, because the views set up before the
        // throw can still be clicked.
        return wallpaperViewer.get();
    }

    /**
     * Stays null unless a test calls openForWallpaper.
     */
    private ActivityController<ImageReaderActivity> wallpaperViewer;

    @After
    public void closeWallpaperViewer() {
        if (wallpaperViewer != null) {
            // The viewer is destroyed even after its failed create, so it is not left alive into
            // the next test.
            wallpaperViewer.destroy();
        }
    }

    @Test
    public void setAsWallpaperPutsThePictureInTheMediaStoreAndOffersItToTheWallpaperApps() throws Exception {
        // The fake media store is installed before the viewer, so both the insert and the later
        // openInputStream go through it.
        FakeMediaStore.install();
        ImageReaderActivity viewer = openForWallpaper(pictures().get(2).getFile());
        viewer.findViewById(R.id.tv_set_as_wallpaper).performClick();
        Intent attach = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getStringExtra("mimeType"));
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // Decoding the stored picture gives a width of 40, the width pictures() wrote.
        Bitmap stored = BitmapFactory.decodeStream(viewer.getContentResolver().openInputStream(attach.getData()));
        assertEquals(40, stored.getWidth());
    }

    @Test
    public void turboTransferSendsTheShownPictureToTheReceiver() throws Exception {
        // The receiver is opened first, so the share server is running and its address is stored
        // before the viewer sends.
        TurboTransferTest.openReceiver(screens);
        File picture = pictures().get(2).getFile();
        ImageReaderActivity viewer = openForWallpaper(picture);
        // Turbo transfer from the half-created viewer queues a session activity, which the test
        // then starts by hand.
        viewer.findViewById(R.id.op_turbo_transfer).performClick();
        TransferSessionActivity session = screens.start(TransferSessionActivity.class,
                shadowOf(viewer).getNextStartedActivity());

        // The receiver's user allows the connect request.
        TurboTransferTest.awaitDialog().findViewById(R.id.alert_positive).performClick();
        // The session must end with the text formatted for one file out of one.
        assertEquals(session.getString(R.string.transfer_session_end, 1, 1), TurboTransferTest.awaitEnd(session));
        // The received copy, stored under Photo in the received-files folder, must be
        // byte-for-byte the same as the original.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(
                new File(FileUtil.getReceivedFileDir(session), "Photo/" + picture.getName()).toPath()));
    }

    @Test
    public void turboBarReturnsTheCheckedPathsWithCode18() throws Exception {
        DirectoryPicturesActivity grid = openFolder(1);
        // With bottomType 1 the Send button is gone.
        assertEquals(View.GONE, grid.findViewById(R.id.btnSend).getVisibility());
        // Select-all ticks all four pictures before the turbo bar is used.
        grid.findViewById(R.id.cbSelectAll).performClick();
        Screens.settle();
        grid.findViewById(R.id.op_turbo_transfer).performClick();
        // The turbo bar finishes the grid with result code 18 and all four paths, as a set, under
        // "data".
        assertEquals(18, shadowOf(grid).getResultCode());
        assertEquals(new HashSet<>(Arrays.asList(path(0), path(1), path(2), path(3))),
                shadowOf(grid).getResultIntent().getSerializableExtra("data"));
    }

    @Test
    public void anApkInTheDownloadsListShowsItsAppIconThroughTheSameLoader() throws Exception {
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        apk.getParentFile().mkdirs();
        // The app's own package as aapt builds it: a manifest and the launcher icon.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        GridView kinds = main.findViewById(R.id.kindsGrid);
        // Taps the fifth category cell; the list it opens must show the APK as group 0, child 0.
        kinds.performItemClick(kinds.getAdapter().getView(4, null, kinds), 4, 4);
        Screens.settle();
        ExpandableListView list = main.currentFragment.getView().findViewById(R.id.lvAudio);
        ImageView icon = list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.itemIcon);
        // Grouped under the APK title, it is an app to a transfer.
        assertEquals(14, ((unnamed.FileItem) list.getExpandableListAdapter().getChild(0, 0)).getType());
        // The icon fades in over the plain file icon.
        for (int i = 0; i < 50 && !(icon.getDrawable() instanceof TransitionDrawable); i++) {
            // Settles up to 50 times while the icon loads, stopping as soon as a
            // TransitionDrawable is shown.
            Screens.settle();
        }
        // Layer 1 of the transition is the image faded in over the plain icon, and it must be a
        // Glide bitmap.
        assertTrue(((TransitionDrawable) icon.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
    }

    @Test
    public void gridThumbnailComesThroughGlide() throws Exception {
        DirectoryPicturesActivity grid = openFolder(0);
        ImageView icon = cell(grid, 2).findViewById(R.id.ivItemIcon);
        // Waits up to 50 settles for Glide to set any drawable on the cell.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Screens.settle();
        }
        Bitmap shown = ((GlideBitmapDrawable) icon.getDrawable()).getBitmap();
        // A blue centre pixel shows that cell 2's thumbnail came from pic2.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
