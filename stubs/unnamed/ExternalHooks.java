// Stand-in for the scene SDK: holds the host hooks.
package unnamed;

public final class ExternalHooks {
    public static AppHooks delegate;
}
