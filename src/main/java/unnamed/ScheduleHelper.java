package unnamed;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    private final List<FileItem2> items = new CopyOnWriteArrayList<>();
    private boolean running;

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

    /** Ends the session: the waiting requests are refused, and a hotspot the app opened is closed. */
    public synchronized void stop() {
        if (running) {
            running = false;
            AppContextHolder.getBus().unregister(this);
            for (ConnectEvents.Request request : pendingRequests) {
                request.answer(false);
            }
            pendingRequests.clear();
            WifiApUtils.closeOpenedAp(AppContextHolder.getContext());
        }
    }

    /** Queues files to share. */
    public void addFiles(ArrayList<FileItem2> files) {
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
    public List<FileItem2> getItems() {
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
}
