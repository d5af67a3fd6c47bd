package unnamed;

/**
 * File-type names as codes for switch statements.
 */
public final class FileTypes {
    private FileTypes() {
    }

    /** The code is the name's String hash, the value a switch on the name compares. */
    public static int getTypeCode(String filetype) {
        return filetype.hashCode();
    }
}
