package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The transfer queue: the files queued to share or send, which ShareServer serves, and the connect
 * requests of other phones waiting for the user's answer. The user's Allow arrives on the bus as
 * {@code EventMessage(22, device)}; Reject, cancel and time-outs come through handleConnect.
 */
public class ScheduleHelper {
    private static final ScheduleHelper instance = new ScheduleHelper();

    /** Whether a transfer screen is in use; the Wi-Fi receivers act only then. */
    public volatile boolean transferEnabled;
    /** The connect requests the user has not answered yet. */
    public final List<ConnectEvents.Request> pendingRequests = new CopyOnWriteArrayList<>();
    private final List<CheckableFile> items = new CopyOnWriteArrayList<>();
    /** The devices the user allowed in this session: they may send files. */
    private final Set<String> allowedIds = new CopyOnWriteArraySet<>();
    private boolean running;
    /** The files of the transfer session, sent and received, in order. */
    public final List<Transfer> session = new CopyOnWriteArrayList<>();
    /** The receiver joined on the radar; files are sent to it. */
    public volatile Device receiver;

    /** One file of the session; state 0 waiting, 1 moving, 2 done, 3 failed. */
    public static final class Transfer {
        public final String name;
        public final long size;
        public volatile long done;
        public volatile int state;
        public volatile long historyId = -1;

        Transfer(String name, long size) {
            this.name = name;
            this.size = size;
        }
    }

    public static ScheduleHelper getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        transferEnabled = enabled;
    }

    /** Starts taking the user's answers to connect requests. */
    public synchronized void start() {
        if (!running) {
            running = true;
            AppContextHolder.getBus().register(this);
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Ends the session: the waiting requests are refused, the files it queued are dropped, and a
     * hotspot the app opened is closed.
     */
    public synchronized void stop() {
        if (running) {
            running = false;
            AppContextHolder.getBus().unregister(this);
            for (ConnectEvents.Request request : pendingRequests) {
                request.answer(false);
            }
            pendingRequests.clear();
            allowedIds.clear();
            items.clear();
            WifiApUtils.closeOpenedAp(AppContextHolder.getContext());
        }
    }

    /** Queues files to share. */
    public void addFiles(ArrayList<CheckableFile> files) {
        items.addAll(files);
    }

    /** Queues files for the next transfer session. */
    public void schedule(ArrayList<FileRecord> files) {
        items.addAll(files);
    }

    /** Drops the queued files. */
    public void clearPending() {
        items.clear();
    }

    /** The queued files, in the order queued. */
    public List<CheckableFile> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Asks the user whether the device may connect (event 11), and waits up to millis for the
     * answer; an allowed device is announced as connected (event 1).
     */
    public boolean requestConnect(Device device, long millis) throws InterruptedException {
        ConnectEvents.Request request = new ConnectEvents.Request(device);
        pendingRequests.add(request);
        AppContextHolder.getBus().post(new EventMessage(11, request));
        try {
            boolean allowed = request.await(millis);
            if (allowed) {
                allowedIds.add(device.id);
                // The device's files make a new session.
                session.clear();
                AppContextHolder.getBus().post(new EventMessage(1, device));
            }
            return allowed;
        } finally {
            pendingRequests.remove(request);
        }
    }

    /** Answers the device's waiting request: refused when reject, else allowed. */
    public void handleConnect(Device device, boolean reject) {
        for (ConnectEvents.Request request : pendingRequests) {
            if (request.device.id.equals(device.id)) {
                pendingRequests.remove(request);
                request.answer(!reject);
            }
        }
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        if (event.type == 22) {
            handleConnect((Device) event.data, false);
        }
    }

    /** Whether the device was allowed to connect in this session. */
    public boolean isAllowed(String id) {
        return id != null && allowedIds.contains(id);
    }

    /** Adds a file to the session and tells the session screen (event 33). */
    Transfer add(Transfer transfer) {
        session.add(transfer);
        changed(transfer);
        return transfer;
    }

    static void changed(Transfer transfer) {
        AppContextHolder.getBus().post(new EventMessage(33, transfer));
    }

    /**
     * Where the receiver listens, as host:port: the setting receiver_address where it is set, else
     * the receiver's hotspot address (the setting ap_default_ip) and ShareServer's port.
     */
    static String receiverAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("receiver_address",
                context.getString(cn.torbedex.R.string.ap_default_ip) + ":" + ShareServer.PORT);
    }

    /**
     * Sends the queued files to the receiver on a worker thread: asks it to connect, then posts each
     * file to its /upload. Each step is told as event 33 and the end as event 34.
     */
    public void send(final Context context) {
        final List<CheckableFile> files = getItems();
        items.clear();
        final List<Transfer> sending = new ArrayList<>();
        for (CheckableFile item : files) {
            sending.add(add(new Transfer(item.getFile().getName(), item.getFile().length())));
        }
        TransferState.setState(2);
        new Thread("transfer-send") {
            @Override
            public void run() {
                Device me = new Device(UserPrefs.getAccountId(context), UserPrefs.getNickname(context));
                String base = "http://" + receiverAddress(context);
                Device peer = receiver != null ? receiver : new Device(base, base);
                boolean allowed;
                try {
                    allowed = request(base + "/connect?id=" + encode(me.id) + "&name=" + encode(me.name), null, null) == 200;
                } catch (IOException e) {
                    allowed = false;
                }
                for (int i = 0; i < sending.size(); i++) {
                    Transfer transfer = sending.get(i);
                    File file = files.get(i).getFile();
                    transfer.state = 3;
                    if (allowed) {
                        transfer.state = 1;
                        changed(transfer);
                        try {
                            if (request(base + "/upload?id=" + encode(me.id) + "&from=" + encode(me.name) + "&name="
                                    + encode(file.getName()), file, transfer) == 200) {
                                transfer.state = 2;
                                transfer.historyId = LocalDataManager.getInstance().addHistory(context, file, true, peer);
                            } else {
                                transfer.state = 3;
                            }
                        } catch (IOException e) {
                            transfer.state = 3;
                        }
                    }
                    changed(transfer);
                }
                TransferState.setState(0);
                AppContextHolder.getBus().post(new EventMessage(34, sending));
            }
        }.start();
    }

    /** A GET, or a POST of the file counted into transfer; gives the response code. */
    private static int request(String url, File file, Transfer transfer) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10 * 1000);
            // A connect request waits for the receiver's user.
            connection.setReadTimeout(60 * 1000);
            if (file != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setFixedLengthStreamingMode(file.length());
                InputStream in = new FileInputStream(file);
                OutputStream out = connection.getOutputStream();
                try {
                    copy(in, out, file.length(), transfer);
                } finally {
                    in.close();
                    out.close();
                }
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** Copies length bytes, counting them into transfer and telling the session screen now and then. */
    static void copy(InputStream in, OutputStream out, long length, Transfer transfer) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long told = 0;
        while (transfer.done < length) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, length - transfer.done));
            if (read < 0) {
                throw new IOException("ended at " + transfer.done + " of " + length);
            }
            out.write(buffer, 0, read);
            transfer.done += read;
            if (transfer.done - told >= length / 20) {
                told = transfer.done;
                changed(transfer);
            }
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
}
