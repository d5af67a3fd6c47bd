package unnamed;

import java.util.ArrayList;

/** Hands a list of pictures to ImageReaderActivity, which shows and checks that same list. */
public final class ImagePreviewCache {
    public static ArrayList<FileRecord> images;
}
