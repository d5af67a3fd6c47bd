/*
 * End-to-end tests of turbo transfer, with both ends running in one process. openTurboTransfer
 * starts the main transfer screen, and openReceiver also taps Receive and stores the share
 * server's port under "receiver_address", so a sender in this process connects to it. awaitDialog
 * and awaitEnd poll for up to 50 settles for the connect dialog and the session's closing text,
 * and write makes repeatable random files. The tests cover finding a device from Wi-Fi scan
 * results and joining its hotspot, a two-file send recorded on both sides, a rejected sender, and
 * provider change notifications. PicturesTest reuses openReceiver, awaitDialog and awaitEnd.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.swirl.fm.DeviceApp;
import com.swirl.fm.FakeMediaStore;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import cn.torbedex.core.db.TransferHistoryContentProvider;
import cn.torbedex.core.db.TranslateDeviceContentProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.Device;
import unnamed.FileRecord;
import unnamed.FileUtil;
import unnamed.ScheduleHelper;
import unnamed.ShareServer;
import unnamed.TransferState;
import unnamed.UserPrefs;
import unnamed.WifiApUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class TurboTransferTest {
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager supplies scan results, DHCP info and configured networks in the
     * discovery test.
     */
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /** Opens turbo transfer as the drawer does. */
    private static TransferMainActivity openTurboTransfer(Screens screens) {
        // Every test that opens turbo transfer goes through here, with the new-task flag and the
        // "internal" extra.
        return screens.start(TransferMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), TransferMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("internal", true));
    }

    /** Opens turbo transfer and taps Receive; a sender on this machine sends to its server. */
    public static TransferMainActivity openReceiver(Screens screens) {
        TransferMainActivity receiver = openTurboTransfer(screens);
        receiver.findViewById(R.id.btnReceive).performClick();
        // commit rather than apply writes the address before the method returns; the port is read
        // from the running server singleton.
        PreferenceManager.getDefaultSharedPreferences(receiver).edit()
                .putString("receiver_address", "127.0.0.1:" + ShareServer.getInstance().port).commit();
        return receiver;
    }

    /** Waits for the receiver's connect dialog. */
    public static Dialog awaitDialog() throws InterruptedException {
        Dialog dialog = null;
        // After 50 tries it returns null, and a caller that chains findViewById on the result then
        // throws NullPointerException.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Screens.settle();
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog;
    }

    /** Waits for the session's end; the text it ends with. */
    public static String awaitEnd(TransferSessionActivity session) throws InterruptedException {
        TextView state = (TextView) session.findViewById(R.id.tvSessionState);
        // Empty text means the session is still running; after 50 settles the text is returned
        // even if it is still empty, so the caller's assert reports it.
        for (int i = 0; i < 50 && state.getText().length() == 0; i++) {
            Screens.settle();
        }
        return state.getText().toString();
    }

    @Test
    public void aScanResultWithTheAppsSsidShowsADeviceThatIsJoinedWhenPicked() throws Exception {
        TransferMainActivity sender = openTurboTransfer(screens);
        sender.findViewById(R.id.btnSend).performClick();
        // Only the first result's SSID has the form the screen turns into a device; the WPA2 home
        // network is ignored.
        ScanResult alicesHotspot = ShadowScanResult.newInstance("Share-Alice-ab12", "02:00:00:00:00:01", "", -40, 2412);
        ScanResult homeNet = ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:02", "[WPA2]", -50, 2412);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(alicesHotspot, homeNet)));
        // The broadcast makes the screen reread the scan results, and settling runs the receiver.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Screens.settle();
        assertEquals(1, sender.devices.size());
        // Gone from the next scan, gone from the screen; back in the one after.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(homeNet)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Screens.settle();
        // The device list is rebuilt from each scan rather than added to, so a missing hotspot
        // drops out.
        assertEquals(0, sender.devices.size());
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(alicesHotspot, homeNet)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Screens.settle();
        assertEquals(1, sender.devices.size());
        Device alice = sender.devices.get(0);
        // The device name is the part of the SSID between the dashes.
        assertEquals("Alice", alice.name);

        // Picking the device adds a Wi-Fi configuration whose SSID is the hotspot name in quotes,
        // which is how WifiConfiguration stores SSIDs.
        sender.onClickDevice(alice);
        Screens.settle();
        boolean joining = false;
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            // The |= keeps joining true once any configured network matches.
            joining |= "\"Share-Alice-ab12\"".equals(config.SSID);
        }
        assertTrue(joining);

        // The system tells that the hotspot is joined, with its DHCP server.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Share-Alice-ab12");
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100000a;
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A CONNECTED network state together with a WifiInfo for that SSID moves the screen on:
        // the picked device becomes ScheduleHelper's receiver and the picker opens with "turbo"
        // set to true.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        Screens.settle();
        assertEquals(alice, ScheduleHelper.getInstance().receiver);
        Intent picker = shadowOf(sender).getNextStartedActivity();
        assertEquals(PickTransferFileActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("turbo", false));
    }

    /** Makes the file holding size random bytes, the same for the same size. */
    public static File write(File file, int size) throws Exception {
        // Seeding Random with the size means the same size always gives the same bytes; for
        // example, write(f, 999) always writes the same 999 bytes.
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return FakeMediaStore.write(file, data);
    }

    private int count(String selection) {
        // A null selection counts every row, while "send=1" and "send=0" count sent and received
        // rows separately.
        try (Cursor cursor = app.getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI, null,
                selection, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void twoFilesSentToTheReceiverArriveWholeAndAreRecordedOnBothSides() throws Exception {
        TransferMainActivity receiver = openReceiver(screens);
        // Tapping Receive starts the shared server.
        assertTrue(ShareServer.getInstance().running);
        // The hotspot the app asked for comes on.
        app.sendBroadcast(new Intent(WifiApUtils.ACTION_WIFI_AP_STATE_CHANGED).putExtra("wifi_state", 13));
        Screens.settle();
        assertEquals(17, TransferState.getState());

        File root = Environment.getExternalStorageDirectory();
        // The two files differ in size, 300 KiB and 999 bytes, so their contents differ and can be
        // rebuilt the same way each time.
        write(new File(root, "beach.jpg"), 300 * 1024);
        write(new File(root, "notes.txt"), 999);
        PickTransferFileActivity picker = screens.startSettled(PickTransferFileActivity.class,
                new Intent(app, PickTransferFileActivity.class).putExtra("turbo", true));
        ListView list = (ListView) picker.findViewById(R.id.lvPick);
        // Items are matched by their title strings and clicked with a null view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String title = list.getAdapter().getItem(i).toString();
            if (title.equals("beach.jpg") || title.equals("notes.txt")) {
                list.performItemClick(null, i, 0);
            }
        }
        // Send queues the session activity, which the test starts by hand.
        picker.findViewById(R.id.btnSend).performClick();
        TransferSessionActivity session = screens.start(TransferSessionActivity.class,
                shadowOf(picker).getNextStartedActivity());

        // The receiver's user allows the sender's connect request.
        Dialog dialog = awaitDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.alert_positive).performClick();
        // Allow on the receiver also starts the receiver's own TransferSessionActivity.
        assertEquals(TransferSessionActivity.class.getName(),
                shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());

        // The end text is formatted with 2 and 2 for the two files.
        assertEquals(session.getString(R.string.transfer_session_end, 2, 2), awaitEnd(session));
        // Both ends run in this process, and the receiver's Allow began its session: the list
        // holds the two files received, each done.
        ListView files = (ListView) session.findViewById(R.id.lvSession);
        assertEquals(2, files.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            TextView row = (TextView) files.getAdapter().getView(i, null, files).findViewById(R.id.tvItemState);
            assertEquals(session.getString(R.string.transfer_done), row.getText().toString());
        }
        // When the session ends it opens history with two comma-separated ids.
        Intent history = shadowOf(session).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(2, history.getStringExtra("extra_history_ids").split(",").length);
        File received = FileUtil.getReceivedFileDir(app);
        // Received files are sorted by kind: the picture goes under Photo and the text file under
        // File.
        assertArrayEquals(Files.readAllBytes(new File(root, "beach.jpg").toPath()),
                Files.readAllBytes(new File(received, "Photo/beach.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(root, "notes.txt").toPath()),
                Files.readAllBytes(new File(received, "File/notes.txt").toPath()));
        // Each file is recorded once on each side: two sent rows and two received rows.
        assertEquals(2, count("send=1"));
        assertEquals(2, count("send=0"));
        // The device provider holds two rows after the exchange.
        try (Cursor cursor = app.getContentResolver().query(TranslateDeviceContentProvider.CONTENT_URI, null,
                null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
    }

    @Test
    public void aRejectedSenderSendsNothingAndTheReceiverRefusesItsFiles() throws Exception {
        TransferMainActivity receiver = openReceiver(screens);
        String address = "127.0.0.1:" + ShareServer.getInstance().port;
        FileRecord record = new FileRecord();
        record.path = write(new File(Environment.getExternalStorageDirectory(), "notes.txt"), 999).getPath();
        // One file is scheduled directly, without the picker.
        ScheduleHelper.getInstance().schedule(new ArrayList<>(Arrays.asList(record)));
        // The session is launched with the receiver activity as its context and then started by
        // hand.
        TransferSessionActivity.launch(receiver);
        TransferSessionActivity session = screens.start(TransferSessionActivity.class,
                shadowOf(receiver).getNextStartedActivity());
        // The receiver's user denies the connect request.
        awaitDialog().findViewById(R.id.alert_negative).performClick();
        // The end text is formatted with 0 and 1, and no history rows are written.
        assertEquals(session.getString(R.string.transfer_session_end, 0, 1), awaitEnd(session));
        assertEquals(0, count(null));
        // Posted anyway, the file is refused.
        HttpURLConnection upload = (HttpURLConnection) new URL("http://" + address + "/upload?id="
                + UserPrefs.getAccountId(app) + "&name=notes.txt").openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(new byte[]{1, 2, 3});
        assertEquals(403, upload.getResponseCode());
        assertFalse(new File(FileUtil.getReceivedFileDir(app), "File/notes.txt").exists());
    }

    @Test
    public void theProvidersTellTheirObserversOfEveryChange() {
        for (Uri uri : new Uri[]{TransferHistoryContentProvider.CONTENT_URI, TranslateDeviceContentProvider.CONTENT_URI}) {
            // A one-element array lets the anonymous observer count changes; a new one is made for
            // each provider.
            final int[] changes = {0};
            app.getContentResolver().registerContentObserver(uri, true, new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    changes[0]++;
                }
            });
            ContentValues values = new ContentValues();
            // Each provider gets a column it has: "name" for the device provider and "title" for
            // the history provider.
            values.put(uri == TranslateDeviceContentProvider.CONTENT_URI ? "name" : "title", "a");
            assertNotNull(app.getContentResolver().insert(uri, values));
            values.put(uri == TranslateDeviceContentProvider.CONTENT_URI ? "name" : "title", "b");
            // With a null selection, update and delete each affect the single inserted row, and
            // the second delete finds nothing.
            assertEquals(1, app.getContentResolver().update(uri, values, null, null));
            assertEquals(1, app.getContentResolver().delete(uri, null, null));
            assertEquals(0, app.getContentResolver().delete(uri, null, null));
            // Four calls must give exactly three notifications, so the delete that removes no rows
            // must not notify.
            assertEquals(3, changes[0]);
        }
    }
}
