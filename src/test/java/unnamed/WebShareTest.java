package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.ui.activity.BluetoothShareActivity;
import com.belvoto.transfer.ui.activity.DirectoryPicturesActivity;
import com.belvoto.transfer.ui.activity.PickTransferFileActivity;
import com.belvoto.transfer.ui.activity.TransferSessionActivity;
import com.belvoto.transfer.ui.activity.TurboTransferTest;
import com.belvoto.transfer.ui.activity.WebShareActivity;
import com.belvoto.transfer.ui.activity.WebShareTypeChooserActivity;
import com.swirl.fm.DeviceApp;
import com.swirl.fm.DeviceHotspot;
import com.swirl.fm.FakeMediaStore;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.torbedex.core.db.TransferHistoryContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.swirl.fm.FakeMediaStore.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web share as the app starts it, on files the test makes; the browser is this test, fetching the
 * shown port over a real socket on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class, shadows = DeviceHotspot.class)
public class WebShareTest {

    @Rule
    public final Screens screens = new Screens();

    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Controllers of every share screen a test starts; leave destroys those the test did not.
     */
    private final List<ActivityController<WebShareActivity>> shares = new ArrayList<>();
    /**
     * One background thread for /connect calls, which wait for the dialog's answer while the test
     * thread idles the looper; shutdownNow interrupts any still waiting.
     */
    private final ExecutorService browser = Executors.newSingleThreadExecutor();

    @Before
    public void hotspotOn() {
        DeviceHotspot.on = true;
    }

    @After
    public void leave() {
        // Screens a test already destroyed are skipped.
        for (ActivityController<WebShareActivity> share : shares) {
            if (!share.get().isDestroyed()) {
                share.pause().stop().destroy();
            }
        }
        // A session opened by Allow ends with its own screen, which these tests do not run.
        ShareServer.getInstance().stop();
        // These are process-wide singletons, so they are stopped explicitly before the next test
        // starts its own share.
        ScheduleHelper.getInstance().stop();
        browser.shutdownNow();
    }

    /** GETs the address: its status, then its body. */
    private static Object[] get(String address) throws Exception {
        // Returns {Integer status, byte[] body}. The status is read first because for 400 and
        // above the body comes from the error stream rather than getInputStream. The 30-second
        // read timeout bounds a request that gets no answer.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setReadTimeout(30000);
        int status = connection.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new Object[]{status, body.toByteArray()};
    }

    /**
     * Body decoded as UTF-8; the status is ignored.
     */
    private static String page(String address) throws Exception {
        return new String((byte[]) get(address)[1], StandardCharsets.UTF_8);
    }

    /**
     * Advances 100 ms of looper time, then sleeps 50 ms of real time, so background threads such
     * as the server get to run and their posted work runs on the next call.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    /** Waits until the screen shows the server's address; the view that shows it. */
    private static TextView awaitAddress(WebShareActivity activity) throws InterruptedException {
        TextView url = (TextView) activity.findViewById(R.id.rl_wifi_like);
        // Up to 100 rounds, each with at least 50 ms of real sleep, ending once the text ends with
        // ":" and the current port. The view is returned either way, and callers assert on its
        // text.
        for (int i = 0; i < 100 && !url.getText().toString().endsWith(":" + ShareServer.getInstance().port); i++) {
            idle();
        }
        return url;
    }

    /** Starts the screen as the app does, and waits until it shows the server's address. */
    private WebShareActivity share(Intent intent) throws Exception {
        // Added to shares before setup, so leave still destroys the screen if setup or the waits
        // throw.
        ActivityController<WebShareActivity> controller = Robolectric.buildActivity(WebShareActivity.class, intent);
        shares.add(controller);
        WebShareActivity activity = controller.setup().get();
        TextView url = awaitAddress(activity);
        assertTrue(ShareServer.getInstance().running);
        // the hotspot's address, 192.168.43.1 where the machine has no hotspot interface
        assertEquals("http://" + WifiApUtils.getLocalIp(activity) + ":" + ShareServer.getInstance().port, url.getText().toString());
        return activity;
    }

    /** Each file the page links, by name, downloads byte for byte. */
    private static void assertServes(String address, File... files) throws Exception {
        // Every link on the page is counted, and each whose text equals a file's name is
        // downloaded by appending its href to the address. With files a and b, the page must hold
        // exactly two links, named after them, whose downloads equal the files' bytes.
        String page = page(address);
        Matcher links = Pattern.compile("href=\"([^\"]+)\">([^<]+)</a>").matcher(page);
        List<String> names = new ArrayList<>();
        while (links.find()) {
            names.add(links.group(2));
            for (File file : files) {
                if (file.getName().equals(links.group(2))) {
                    Object[] download = get(address + links.group(1));
                    assertEquals(200, download[0]);
                    assertArrayEquals(Files.readAllBytes(file.toPath()), (byte[]) download[1]);
                }
            }
        }
        // Equal counts catch extra links, such as a hidden file being listed.
        assertEquals(files.length, names.size());
        for (File file : files) {
            assertTrue(page, names.contains(file.getName()));
        }
    }

    /** The server as this machine reaches it: 127.0.0.1 and the port shown (it listens on every interface). */
    private static String local() {
        return "http://127.0.0.1:" + ShareServer.getInstance().port;
    }

    @Test
    public void browserSharesTheSelectedFolderWithoutHiddenFilesUntilTheScreenIsLeft() throws Exception {
        File a = write(new File(root, "docs/a.txt"), "alpha".getBytes(StandardCharsets.UTF_8));
        File b = TurboTransferTest.write(new File(root, "docs/deep/b.bin"), 300 * 1024);
        write(new File(root, "docs/.secret"), new byte[]{1});
        // The browser page stops at its colour line (FileManagerFragment:157), so its folder list is
        // put on the main screen, with the browser as the current page.
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        FileListFragment list = FileOperationsTest.showFolder(main, root);
        FileManagerFragment browserPage = new FileManagerFragment();
        browserPage.onAttach(main);
        main.currentFragment = browserPage;
        FileOperationsTest.select(list, "docs");
        main.findViewById(R.id.btnMore).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.vMoreMenuShareAction).performClick();
        Screens.settle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebShareActivity.class.getName(), started.getComponent().getClassName());
        // Starting the share empties the browser's selection.
        assertTrue(main.selectedFileMap.isEmpty());

        WebShareActivity activity = share(started);
        String address = local();
        assertServes(address, a, b);

        activity.onBackPressed();
        shares.get(0).pause().stop().destroy();
        assertFalse(ShareServer.getInstance().running);
        assertFalse(ScheduleHelper.getInstance().isRunning());
        // Only ConnectException passes; any answer, or any other exception, fails the test.
        try {
            get(address);
            throw new AssertionError("still served");
        } catch (java.net.ConnectException expected) {
        }
    }

    /** Another app's share of these files, as the system hands it to the app. */
    private static Intent sendMultiple(File... files) {
        // Resolving the intent inside the app's package checks that the manifest routes a
        // multi-file share to WebShareActivity before the test uses it.
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        send.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WebShareActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(send, 0).activityInfo.name);
        return send;
    }

    @Test
    public void anotherAppsShareIsServed() throws Exception {
        File a = TurboTransferTest.write(new File(root, "Download/one.jpg"), 5000);
        File b = TurboTransferTest.write(new File(root, "Download/two.pdf"), 7000);
        share(sendMultiple(a, b));
        assertServes(local(), a, b);
    }

    @Test
    public void aTurboTransferAfterALeftShareSendsOnlyWhatWasPickedForIt() throws Exception {
        share(sendMultiple(write(new File(root, "Download/one.pdf"), new byte[]{1}), write(new File(root, "Download/two.txt"), new byte[]{2})));
        shares.get(0).pause().stop().destroy();

        TurboTransferTest.openReceiver(screens);
        write(new File(root, "Notes/a.txt"), new byte[]{3});
        write(new File(root, "Notes/b.txt"), new byte[]{4});
        PickTransferFileActivity picker = screens.startSettled(PickTransferFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickTransferFileActivity.class).putExtra("turbo", true));
        ListView list = (ListView) picker.findViewById(R.id.lvPick);
        tap(list, "Notes");
        tap(list, "a.txt");
        tap(list, "b.txt");
        picker.findViewById(R.id.btnSend).performClick();
        // The session starts from the intent the picker sent; accepting its dialog lets the
        // transfer run to its end.
        TransferSessionActivity session = screens.start(TransferSessionActivity.class, shadowOf(picker).getNextStartedActivity());
        TurboTransferTest.awaitDialog().findViewById(R.id.alert_positive).performClick();
        TurboTransferTest.awaitEnd(session);
        List<String> sent = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                TransferHistoryContentProvider.CONTENT_URI, new String[]{"title"}, "send=1", null, "title")) {
            while (cursor.moveToNext()) {
                sent.add(cursor.getString(0));
            }
        }
        assertEquals("[a.txt, b.txt]", sent.toString());
    }

    @Test
    public void hotspotOffAsksForItAndStartsOnceItIsOn() throws Exception {
        DeviceHotspot.on = false;
        // Opened as the share chooser's hotspot tile opens it: the app itself is offered.
        ActivityController<WebShareActivity> controller = Robolectric.buildActivity(WebShareActivity.class, new Intent());
        shares.add(controller);
        WebShareActivity activity = controller.setup().get();
        Dialog dialog = null;
        // Up to 50 idle rounds for the dialog to appear.
        for (int i = 0; i < 50 && dialog == null; i++) {
            idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());
        assertFalse(ShareServer.getInstance().running);
        dialog.findViewById(R.id.alert_positive).performClick();
        assertEquals("com.android.settings.TetherSettings", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Screens.settle();
        assertEquals(activity.getString(R.string.open_wifi_ap_guide_hit), ShadowToast.getTextOfLatestToast());
        DeviceHotspot.on = true;
        // Pausing and resuming is what makes the screen check the hotspot again after settings.
        controller.pause().resume();
        awaitAddress(activity);
        assertTrue(ShareServer.getInstance().running);
        assertTrue(page(local()).contains(
                new File(activity.getApplicationInfo().sourceDir).getName() + "</a>"));
    }

    /** A phone of this app asks to connect, as the other end's /connect request does. */
    private Future<Object[]> ask(final String address, final String id, final String name) {
        // Runs on the background thread because the server holds the response until the dialog is
        // answered or times out; the Future carries the {status, body} pair back.
        return browser.submit(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                return get(address + "/connect?id=" + id + "&name=" + name);
            }
        });
    }

    private static Dialog request(String name) throws Exception {
        // The latest dialog may belong to an earlier request, so it must be showing and its
        // message must start with the asker's name. Fails after 100 idle rounds.
        for (int i = 0; i < 100; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString().startsWith(name)) {
                return dialog;
            }
        }
        throw new AssertionError("no request from " + name);
    }

    @Test
    public void connectRequestIsRejectedTimesOutOrOpensTheSessionWithTheServerKept() throws Exception {
        WebShareActivity activity = share(new Intent().putExtra("extra_shareLocalFiles", true));
        String address = local();

        Future<Object[]> rejected = ask(address, "p1", "Bob");
        request("Bob").findViewById(R.id.alert_negative).performClick();
        assertEquals(403, rejected.get()[0]);

        Future<Object[]> late = ask(address, "p1", "Bob");
        Dialog unanswered = request("Bob");
        // Fifteen seconds of looper time are enough for the unanswered request to time out, as the
        // next two checks show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(unanswered.isShowing());
        assertEquals(403, late.get()[0]);

        Future<Object[]> allowed = ask(address, "p2", "Ann");
        request("Ann").findViewById(R.id.alert_positive).performClick();
        assertEquals(200, allowed.get()[0]);
        assertEquals("allow", new String((byte[]) allowed.get()[1], StandardCharsets.UTF_8));
        Intent session = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferSessionActivity.class.getName(), session.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        idle();
        assertEquals(activity.getString(R.string.invite_friend_others_connect_toast, "Ann"), ShadowToast.getTextOfLatestToast());
        shares.get(0).pause().stop().destroy();
        assertTrue(ShareServer.getInstance().running);
        // A full listing, closed by "</ul>", is still served with the share screen gone.
        assertTrue(page(address).contains("</ul>"));
    }

    private static void tap(ListView list, String title) throws Exception {
        // Matches an item's toString against the title and clicks its position with no view, then
        // settles; fails if no item matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(null, i, 0);
                Screens.settle();
                return;
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    @Test
    public void drawerPickerSendsPickedFilesAndPictures() throws Exception {
        FakeMediaStore.install();
        File photo = FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "DCIM/Camera/beach.jpg"), 2048);
        File a = write(new File(root, "Notes/a.txt"), "alpha".getBytes(StandardCharsets.UTF_8));
        File b = TurboTransferTest.write(new File(root, "Notes/b.bin"), 9000);
        FileExplorerActivity main = screens.startSettled(FileExplorerActivity.class, null);
        Screens.tapDrawerItem((ExpandableListView) main.findViewById(R.id.drawer_container).findViewById(R.id.list), R.string.main_tab_Transfer);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PickTransferFileActivity.class.getName(), started.getComponent().getClassName());
        PickTransferFileActivity picker = screens.startSettled(PickTransferFileActivity.class, started);
        ListView list = (ListView) picker.findViewById(R.id.lvPick);
        tap(list, "Notes");
        tap(list, "a.txt");
        tap(list, "b.bin");
        // The button counts picked files: two after a.txt and b.bin.
        assertEquals(picker.getString(R.string.send) + "( 2 )", ((TextView) picker.findViewById(R.id.btnSend)).getText().toString());

        picker.findViewById(R.id.tab_pictures).performClick();
        Screens.settle();
        tap(list, "Camera");
        Intent pictures = shadowOf(picker).getNextStartedActivity();
        assertEquals(DirectoryPicturesActivity.class.getName(), pictures.getComponent().getClassName());
        // The folder's grid sends with the picture checked.
        shadowOf(picker).receiveResult(pictures, Activity.RESULT_OK,
                new Intent().putExtra("data", new HashSet<>(Collections.singleton(photo.getAbsolutePath()))));
        assertTrue(picker.isFinishing());
        share(shadowOf(picker).getNextStartedActivity());
        assertServes(local(), a, b, photo);
    }

    @Test
    public void chooserSharesOverTheHotspotOrTellsWhenNoAppSends() throws Exception {
        File a = write(new File(root, "Download/sent.txt"), "sent".getBytes(StandardCharsets.UTF_8));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(a));
        WebShareTypeChooserActivity chooser = screens.start(WebShareTypeChooserActivity.class, send);
        GridView grid = (GridView) chooser.findViewById(R.id.rl_share_view);
        grid.performItemClick(null, 0, 0);
        assertEquals(chooser.getString(R.string.choose_share_type_toast_no_sms_app_found), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        chooser.findViewById(R.id.vBluetoothType).performClick();
        assertEquals(BluetoothShareActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        chooser.findViewById(R.id.vHotSpotType).performClick();
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(WebShareActivity.class.getName(), started.getComponent().getClassName());
        share(started);
        assertServes(local(), a);
    }
}
