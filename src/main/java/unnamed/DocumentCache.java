package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The documents found by the last category count, by lower-case extension, for the document list.
 */
public final class DocumentCache {
    public static final DocumentCache instance = new DocumentCache();

    public volatile HashMap<String, ArrayList<FileEntry>> entries;
}
