package unnamed;

/**
 * Makes a received file's name safe to store: characters that file systems refuse become '_'.
 */
public final class FileNameEncoder {

    public static String encode(String fileName) {
        return fileName == null ? null : fileName.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
    }
}
