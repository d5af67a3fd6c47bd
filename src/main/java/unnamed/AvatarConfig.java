package unnamed;

/**
 * Whether the India set of default avatars is used; set at start by TheApplication.
 */
public final class AvatarConfig {
    public static volatile boolean indiaAvatarEnabled;

    private AvatarConfig() {
    }
}
