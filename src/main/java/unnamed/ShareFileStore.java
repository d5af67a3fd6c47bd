package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The local files handed to web share: the browser's share puts them here, ShareServer lists them. */
public final class ShareFileStore {
    private static final ShareFileStore instance = new ShareFileStore();
    private volatile List<ScanResult> files = new ArrayList<>();

    public static ShareFileStore getInstance() {
        return instance;
    }

    public void setFiles(ArrayList<ScanResult> files) {
        this.files = files;
    }

    public List<ScanResult> getFiles() {
        return files;
    }
}
