package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * Tells whether a path, relative to its storage root, is excluded from the junk lists by one of
 * CacheConfig's "type:prefix" rules.
 */
public final class ExclusionFilter {
    private final List<String> rules;

    public ExclusionFilter(List<String> rules) {
        this.rules = rules;
    }

    /** A rule matches the folder it names and everything under it, ignoring case. */
    public boolean isExcluded(String relPath, int type, boolean isFile) {
        if (rules == null || relPath == null) {
            return false;
        }
        String path = relPath.startsWith("/") ? relPath.substring(1) : relPath;
        path = path.toLowerCase(Locale.ENGLISH) + (isFile ? "" : "/");
        for (String rule : rules) {
            int colon = rule.indexOf(':');
            int ruleType = Integer.parseInt(rule.substring(0, colon));
            if ((ruleType == 0 || ruleType == type)
                    && path.startsWith(rule.substring(colon + 1).toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }
}
