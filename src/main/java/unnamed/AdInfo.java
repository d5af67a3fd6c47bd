package unnamed;

/**
 * Plain data holder with no validation. Its fields stay null or 0 until they are set.
 */
public final class AdInfo {
    public String packageName;
    public String description;
    public int type;
    public long timestamp;
    public String title;
    public String iconUrl;
}
