package unnamed;

/**
 * SharedPrefs (same "TShare" file) under the name the disk analysis uses.
 */
public final class PrefsHelper extends SharedPrefs {
    private PrefsHelper() {
    }
}
