package unnamed;

/** A video of the video list, grouped under the folder it is in. */
public class VideoItem extends CheckableFile {
    /** Name of the folder holding the video. */
    public String folder;
    public long lastModified;
    public String title;
    /** Duration and size. */
    public String description;
    /** Path of the thumbnail the media store keeps for it; null when it has none. */
    public String thumbnail;
}
