package unnamed;

import java.util.Arrays;
import java.util.List;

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

    private static final List<String> DOCUMENTS = Arrays.asList("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "rmvb", "webm", "m4v", "ts");
    private static final List<String> MUSIC = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "wma", "amr", "mid");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> PACKAGES = Arrays.asList("zip", "rar", "7z", "tar", "gz");

    /** The type checks below go by the file name's extension, case ignored. */
    public static boolean isDocument(String name) {
        return DOCUMENTS.contains(FileUtil.getLowerExtension(name));
    }

    public static boolean isVideo(String name) {
        return VIDEOS.contains(FileUtil.getLowerExtension(name));
    }

    public static boolean isMusic(String name) {
        return MUSIC.contains(FileUtil.getLowerExtension(name));
    }

    public static boolean isImage(String name) {
        return IMAGES.contains(FileUtil.getLowerExtension(name));
    }

    public static boolean isApk(String name) {
        return "apk".equals(FileUtil.getLowerExtension(name));
    }

    /** Archives: zip, rar, 7z, tar, gz. */
    public static boolean isPackage(String name) {
        return PACKAGES.contains(FileUtil.getLowerExtension(name));
    }
}
