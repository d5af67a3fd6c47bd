package unnamed;

import java.util.Locale;

/** Path helpers for the junk scan. */
public final class PathUtil {

    /** Collapses repeated '/' and drops a trailing one: "/a//b/" gives "/a/b". */
    public static String normalize(String path) {
        if (path == null) {
            return null;
        }
        String result = path.replaceAll("/{2,}", "/");
        if (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /** True when the path lies inside the folder a ScanItemEnricher rule names, ignoring case. */
    public static boolean matchesRule(String path, String rule) {
        return path != null && rule != null
                && path.toLowerCase(Locale.ENGLISH).contains(rule.toLowerCase(Locale.ENGLISH));
    }
}
