/*
 * Reads the default locale afresh on each call, so a changed locale shows at once.
 */
package unnamed;

import java.util.Locale;

/** The default locale's parts. */
public final class LocaleUtils {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
