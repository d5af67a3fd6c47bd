package unnamed;

public final class ResStrings {

    /** StringRes.getString under another name. */
    public static String getString(int resId) {
        return StringRes.getString(resId);
    }
}
