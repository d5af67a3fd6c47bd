package unnamed;

import android.text.format.DateUtils;

/** A music file of the music list: its title, the album it is grouped under and the album's art. */
public class AudioFile extends CheckableFile {
    public String title;
    /** The album; the list groups files by it. */
    public String groupName;
    public long albumId;
    /** Path of the album art, once looked up; empty or null before. */
    public String albumArtPath;
    /** Milliseconds. */
    public long duration;
    public long size;

    public String getPath() {
        return path;
    }

    /** Duration and size, e.g. "3:25    4.1 MB". */
    public String getDisplayInfo() {
        return DateUtils.formatElapsedTime(duration / 1000) + "    " + FileUtil.formatFileSize(size);
    }
}
