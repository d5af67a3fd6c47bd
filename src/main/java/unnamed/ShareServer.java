package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.swirl.fm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The app's HTTP server, one for web share and for the other phones of this app. Its routes, in
 * {@link #respond}: "/" a page that lists the shared files, "/files/INDEX/NAME" a file's download,
 * "/connect?id=ID&amp;name=NAME" another phone's connect request, answered "allow" once the user
 * allows it, else 403, and "/upload?id=ID&amp;from=NAME&amp;name=FILE" a file that an allowed phone
 * sends. start() gives the port it listens on, -1 when it cannot listen.
 */
public class ShareServer {
    /** The port tried first; when it is taken, any free one. */
    public static final int PORT = 8848;
    /** How long a connect request waits for the user, beyond the dialog's own 15 s time-out. */
    private static final long ANSWER_MILLIS = 20 * 1000;
    private static final ShareServer instance = new ShareServer();

    public volatile boolean running;
    public volatile int port;
    /** 1 while local files are shared; 0 offers the app itself, to invite a friend. */
    private volatile int state;
    private Server server;

    public static ShareServer getInstance() {
        return instance;
    }

    public synchronized int start() {
        if (running) {
            return port;
        }
        for (int tried : new int[]{PORT, 0}) {
            Server candidate = new Server(tried);
            try {
                candidate.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
            } catch (IOException e) {
                continue;
            }
            server = candidate;
            port = candidate.getListeningPort();
            running = true;
            return port;
        }
        return -1;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        running = false;
    }

    /** 1 shares the files in ShareFileStore; 0 ends that share and forgets them. */
    public void setState(int state) {
        this.state = state;
        if (state == 0) {
            ShareFileStore.getInstance().setFiles(new ArrayList<ScanResult>());
        }
    }

    /** The files the page lists: the shared local files (or the app's own package), then the queued ones. */
    List<File> files(Context context) {
        List<File> files = new ArrayList<>();
        if (state == 1) {
            for (ScanResult result : ShareFileStore.getInstance().getFiles()) {
                files.add(result.file);
            }
        } else if (context.getApplicationInfo().sourceDir != null) {
            files.add(new File(context.getApplicationInfo().sourceDir));
        }
        for (CheckableFile item : ScheduleHelper.getInstance().getItems()) {
            files.add(item.getFile());
        }
        for (int i = files.size() - 1; i >= 0; i--) {
            if (!files.get(i).isFile()) {
                files.remove(i);
            }
        }
        return files;
    }

    NanoHTTPD.Response respond(NanoHTTPD.IHTTPSession session) throws Exception {
        Context context = AppContextHolder.getContext();
        String uri = session.getUri();
        if (uri.equals("/connect")) {
            Map<String, String> params = session.getParms();
            Device device = new Device(params.get("id"), params.get("name"));
            if (device.id == null) {
                return text(NanoHTTPD.Response.Status.BAD_REQUEST, "no id");
            }
            return ScheduleHelper.getInstance().requestConnect(device, ANSWER_MILLIS)
                    ? text(NanoHTTPD.Response.Status.OK, "allow")
                    : text(NanoHTTPD.Response.Status.FORBIDDEN, "reject");
        }
        if (uri.equals("/upload")) {
            return receive(context, session);
        }
        List<File> files = files(context);
        if (uri.startsWith("/files/")) {
            String index = uri.substring(7, uri.indexOf('/', 7) < 0 ? uri.length() : uri.indexOf('/', 7));
            int i = TextUtils.isDigitsOnly(index) && !index.isEmpty() ? Integer.parseInt(index) : -1;
            if (i < 0 || i >= files.size()) {
                return text(NanoHTTPD.Response.Status.NOT_FOUND, "not found");
            }
            File file = files.get(i);
            NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                    "application/octet-stream", new FileInputStream(file), file.length());
            response.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
            return response;
        }
        String title = TextUtils.htmlEncode(context.getString(R.string.app_name_fm));
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><ul>");
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            page.append("<li><a href=\"/files/").append(i).append('/').append(encode(file.getName())).append("\">")
                    .append(TextUtils.htmlEncode(file.getName())).append("</a> ")
                    .append(Formatter.formatFileSize(context, file.length())).append("</li>");
        }
        page.append("</ul></body></html>");
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, NanoHTTPD.MIME_HTML, page.toString());
    }

    /**
     * A file sent by a phone allowed to connect: saved in the app's received folder, in its type's
     * subfolder, and recorded in the history as received from that phone.
     */
    private NanoHTTPD.Response receive(Context context, NanoHTTPD.IHTTPSession session) throws IOException {
        Map<String, String> params = session.getParms();
        String length = session.getHeaders().get("content-length");
        if (!ScheduleHelper.getInstance().isAllowed(params.get("id")) || length == null) {
            return text(NanoHTTPD.Response.Status.FORBIDDEN, "reject");
        }
        String name = new File(String.valueOf(params.get("name"))).getName();
        String path = FileUtil.createLocalFilePath(context, name, new CheckableFile(new File(name)).getType());
        if (path == null) {
            return text(NanoHTTPD.Response.Status.BAD_REQUEST, "bad name");
        }
        File file = new File(path);
        ScheduleHelper.Transfer transfer = ScheduleHelper.getInstance().add(
                new ScheduleHelper.Transfer(file.getName(), Long.parseLong(length)));
        transfer.state = 1;
        OutputStream out = new FileOutputStream(file);
        try {
            ScheduleHelper.copy(session.getInputStream(), out, transfer.size, transfer);
        } catch (IOException e) {
            transfer.state = 3;
            ScheduleHelper.changed(transfer);
            file.delete();
            throw e;
        } finally {
            out.close();
        }
        transfer.historyId = LocalDataManager.getInstance().addHistory(context, file, false,
                new Device(params.get("id"), params.get("from")));
        transfer.state = 2;
        ScheduleHelper.changed(transfer);
        return text(NanoHTTPD.Response.Status.OK, "ok");
    }

    private static NanoHTTPD.Response text(NanoHTTPD.Response.Status status, String text) {
        return NanoHTTPD.newFixedLengthResponse(status, NanoHTTPD.MIME_PLAINTEXT, text);
    }

    private static String encode(String name) throws UnsupportedEncodingException {
        return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    /** The listening socket; each request runs on its own thread. */
    final class Server extends NanoHTTPD {
        Server(int port) {
            super(port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                return respond(session);
            } catch (Exception e) {
                return text(Response.Status.INTERNAL_ERROR, String.valueOf(e));
            }
        }
    }
}
