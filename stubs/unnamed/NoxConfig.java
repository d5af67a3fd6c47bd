// Stand-in for the Nox update SDK's config.
package unnamed;

public class NoxConfig {
    /** An app's entry in the SDK's local config. */
    public static class AppConfig {
        public String b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t;
        public String name;
    }
}
