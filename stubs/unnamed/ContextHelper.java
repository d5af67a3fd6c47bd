// Stand-in for the HummingBird plugin SDK: attach step with nothing to attach.
package unnamed;

public final class ContextHelper {
    public static void attachBaseContext() {
    }
}
