package com.swirl.fm;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoto.transfer.ui.activity.PickTransferFileActivity;
import com.belvoto.transfer.ui.activity.TransferMainActivity;
import com.belvoto.transfer.ui.activity.WebShareActivity;
import com.taldario.battery.activity.ScreenLockSettingActivity;

import com.tools.g3.loading.LoadingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.FileUtil;
import unnamed.ShareServer;
import unnamed.UnionAdCampaign;
import unnamed.UserPrefs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test: does the host's part under Robolectric. It launches the
 * manifest's launcher activity on a device with mounted storage (DeviceApp), runs the main looper
 * until the main screen is up, saves PNGs of the screens under target/ and prints the activity on
 * top and the texts it shows. Then it opens the union-ad loading screen as that SDK does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DeviceApp.class, shadows = DeviceHotspot.class)
public class StartApp {

    public static void main(String[] args) {
        run(StartApp.class);
    }

    /** Runs the example's test under Robolectric, prints each failure, and exits 0 or 1. */
    static void run(Class<?> example) {
        org.junit.runner.Result result = JUnitCore.runClasses(example);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = launch(launch);
        show(top, "target/start-splash.png");
        // Whatever the screen on top starts next is launched, as the system would, until the
        // main screen stays on top.
        for (int i = 0; i < 5; i++) {
            long end = System.currentTimeMillis() + 1500;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            if (next == null) {
                break;
            }
            top = launch(next);
        }
        show(top, "target/start-main.png");
        DrawerLayout drawer = find(top.getWindow().getDecorView(), DrawerLayout.class);
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(top, "target/start-drawer.png");
        }
        // The locker SDK opens its screen-lock settings from its own screens: the start does that part.
        show(launch(new Intent(app, ScreenLockSettingActivity.class).putExtra("fromSource", "start")), "target/start-screen-lock.png");
        // The union-ad SDK opens its loading screen with a campaign: this does the SDK's part.
        Intent campaign = new Intent(app, LoadingActivity.class).putExtra("UnionAdCampaign", new UnionAdCampaign());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, campaign).setup().get();
        show(loading, "target/start-loading.png");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Loading screen closed when the loader finished: " + loading.isFinishing());
        webShare(app, top);
        turboTransfer(app, top);
        pictures(app, top);
        diskClean(app, top);
    }

    /**
     * Disk analysis as a user runs it, on junk put on the device first: log, temp and APK files
     * and an empty folder, beside a big video, which is no junk. The drawer's Storage analysis scans
     * under its dialog and opens the results; the APK group is unchecked and the rest cleaned.
     * Prints what is left on the disk.
     */
    private static void diskClean(Application app, Activity main) throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File[] junk = {new File(root, "logs/app.log"), new File(root, "tmp/cache.tmp"), new File(root, "Download/old.apk"),
                new File(root, "Movies/big.mkv"), new File(root, "Empty")};
        int[] sizes = {3000, 2000, 50000, 11 << 20};
        for (int i = 0; i < sizes.length; i++) {
            FakeMediaStore.write(junk[i], new byte[sizes[i]]);
        }
        junk[4].mkdirs();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the earlier parts left started
        }
        openDrawerItem(main, R.string.disk_clean_analysis_disk);
        System.out.println("Scan dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity results = launch(next);
        show(results, "target/start-disk-analysis.png");
        android.support.v7.widget.RecyclerView list = find(results.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.row_title);
            if (title != null && title.getText().toString().equals("Obsolete APKs")) {
                list.getChildAt(i).findViewById(R.id.row_check).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        results.findViewById(R.id.rl_button).performClick();
        for (int i = 0; i < 100 && results.findViewById(R.id.tvItemContent) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        show(results, "target/start-disk-clean.png");
        for (File file : junk) {
            System.out.println("After the clean, " + file + (file.exists() ? " is still there" : " is gone"));
        }
    }

    /**
     * Turbo transfer with a receiver on this machine: a second turbo-transfer screen receives, its
     * hotspot is what this phone's Wi-Fi scan finds. The drawer's Turbo transfer, Send, the receiver
     * picked and joined (the system's part: the scan result and the joined network), two files of
     * Shared picked, Send; the receiver's user allows. Prints the session's end and the history.
     */
    private static void turboTransfer(Application app, Activity main) throws Exception {
        Activity receiver = launch(new Intent(app, TransferMainActivity.class));
        receiver.findViewById(R.id.btnReceive).performClick();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("receiver_address", "127.0.0.1:" + ShareServer.getInstance().port).commit();
        openDrawerItem(main, R.string.turbo_transfer);
        TransferMainActivity sender = (TransferMainActivity) launch(shadowOf(app).getNextStartedActivity());
        show(sender, "target/start-turbo.png");
        sender.findViewById(R.id.btnSend).performClick();
        String id = UserPrefs.getAccountId(app);
        String ssid = app.getString(cn.torbedex.R.string.ssid_format, UserPrefs.getNickname(app), id.substring(0, 4));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "", -40, 2412))));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        for (int i = 0; i < 40 && sender.devices.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Receivers found: " + sender.devices);
        sender.onClickDevice(sender.devices.get(0));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100000a;
        shadowOf(wifi).setDhcpInfo(dhcp);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
                .putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity picker = launch(shadowOf(sender).getNextStartedActivity());
        pick(picker, "Shared", "notes.txt", "data.bin");
        picker.findViewById(R.id.btnSend).performClick();
        Activity session = launch(shadowOf(picker).getNextStartedActivity());
        Dialog allow = null;
        for (int i = 0; i < 100 && allow == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            allow = ShadowDialog.getLatestDialog();
        }
        allow.findViewById(R.id.alert_positive).performClick();
        TextView end = (TextView) session.findViewById(R.id.tvSessionState);
        for (int i = 0; i < 100 && end.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        show(session, "target/start-turbo-session.png");
        File received = FileUtil.getReceivedFileDir(app);
        File shared = new File(Environment.getExternalStorageDirectory(), "Shared");
        for (String name : new String[]{"File/notes.txt", "File/data.bin"}) {
            File file = new File(received, name);
            System.out.println("Received " + file + ", same bytes: " + (file.isFile() && Arrays.equals(
                    Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(shared, file.getName()).toPath()))));
        }
        Activity history = launch(shadowOf(session).getNextStartedActivity());
        // The history loads off the main thread; its days open to show their files.
        ExpandableListView days = find(history.getWindow().getDecorView(), ExpandableListView.class);
        for (int i = 0; i < 40 && days.getExpandableListAdapter().getGroupCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (int g = 0; g < days.getExpandableListAdapter().getGroupCount(); g++) {
            days.expandGroup(g);
        }
        show(history, "target/start-turbo-history.png");
    }

    /**
     * Pictures as a user picks them to send: the picker's Pictures tab, a folder of four pictures,
     * three checked in the folder's grid, previewed, one unchecked in the viewer, back to the grid
     * and back to the picker, which then holds the two checked pictures.
     */
    private static void pictures(Application app, Activity main) throws Exception {
        FakeMediaStore.install();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colors.length; i++) {
            File file = FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new File(Environment.getExternalStorageDirectory(), "DCIM/Trip/trip" + i + ".png"), 0);
            Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        PickTransferFileActivity.startForWebShare(main);
        Activity picker = launch(shadowOf(app).getNextStartedActivity());
        picker.findViewById(R.id.tab_pictures).performClick();
        ListView folders = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < 40 && !folders.getAdapter().getItem(0).toString().equals("Trip"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        folders.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult forGrid = shadowOf(picker).getNextStartedActivityForResult();
        Activity grid = launch(forGrid.intent);
        GridView cells = (GridView) grid.findViewById(R.id.gv);
        for (int i = 0; i < 3; i++) {
            cells.getAdapter().getView(i, null, cells).findViewById(R.id.itemCB).performClick();
        }
        cells.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult forViewer = shadowOf(grid).getNextStartedActivityForResult();
        Activity viewer = launch(forViewer.intent);
        ((ViewPager) viewer.findViewById(R.id.vp)).setCurrentItem(1, false);
        viewer.findViewById(R.id.cb).performClick();
        // The pictures load on Glide's threads.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        show(viewer, "target/start-pictures-viewer.png");
        viewer.onBackPressed();
        shadowOf(grid).receiveResult(forViewer.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        show(grid, "target/start-pictures.png");
        grid.onBackPressed();
        shadowOf(picker).receiveResult(forGrid.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        System.out.println("Pictures back from the folder: " + shadowOf(grid).getResultIntent().getSerializableExtra("data")
                + "; picker's button: " + ((TextView) picker.findViewById(R.id.btnSend)).getText());
    }

    /**
     * Web share as a user starts it: the drawer's Web share, two files of a folder picked, Send. The
     * address it shows is printed; with WEB_SHARE_WAIT=seconds in the environment the server stays up
     * that long, for curl from this machine. Then the user leaves the screen, which stops it.
     */
    private static void webShare(Application app, Activity main) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Shared");
        folder.mkdirs();
        Files.write(new File(folder, "notes.txt").toPath(), "Notes to share\n".getBytes("UTF-8"));
        byte[] bytes = new byte[100000];
        new Random(7).nextBytes(bytes);
        Files.write(new File(folder, "data.bin").toPath(), bytes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        openDrawerItem(main, R.string.main_tab_Transfer);
        Activity picker = launch(shadowOf(main).getNextStartedActivity());
        pick(picker, "Shared", "notes.txt", "data.bin");
        show(picker, "target/start-web-share-pick.png");
        picker.findViewById(R.id.btnSend).performClick();
        ActivityController<WebShareActivity> share =
                Robolectric.buildActivity(WebShareActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
        TextView url = (TextView) share.get().findViewById(R.id.rl_wifi_like);
        for (int i = 0; i < 100 && !url.getText().toString().endsWith(":" + ShareServer.getInstance().port); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        show(share.get(), "target/start-web-share.png");
        System.out.println("Web share serves " + folder + "'s two files at: " + url.getText()
                + " (from this machine: http://127.0.0.1:" + ShareServer.getInstance().port + ")");
        String wait = System.getenv("WEB_SHARE_WAIT");
        for (long end = System.currentTimeMillis() + 1000L * (wait == null ? 0 : Integer.parseInt(wait)); System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        share.get().onBackPressed();
        share.pause().stop().destroy();
        System.out.println("Web share left; server running: " + ShareServer.getInstance().running);
    }

    /** Taps the drawer's item of that title. */
    private static void openDrawerItem(Activity main, int titleRes) {
        Screens.tapDrawerItem(find(main.getWindow().getDecorView(), ExpandableListView.class), titleRes);
    }

    /** Taps the picker's rows of these names in turn, each once its list (loaded off the main thread) shows it. */
    private static void pick(Activity picker, String... names) throws Exception {
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            boolean found = false;
            for (int tries = 0; tries < 100 && !found; tries++) {
                for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
                    if (list.getAdapter().getItem(i).toString().equals(name)) {
                        list.performItemClick(null, i, 0);
                        found = true;
                    }
                }
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("Picked " + name + ": " + found);
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("On top: " + activity.getClass().getName() + " (" + png + ")");
        System.out.println("Texts:" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
