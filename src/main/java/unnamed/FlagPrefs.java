package unnamed;

/**
 * SharedPrefs under the name the weather code uses for its flags.
 */
public final class FlagPrefs extends SharedPrefs {
    private FlagPrefs() {
    }
}
