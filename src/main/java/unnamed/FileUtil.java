/*
 * Static helpers for files: building paths under a "FileReceived" directory, extension and MIME
 * handling, opening files with a view intent, size formatting, encoding detection and storage
 * usage. The path builders createLocalFilePath, createThumbFilePath, getTempFilePath and
 * getReceivedFilePath all start from getReceivedFileDir. That directory is on external storage
 * when it is mounted and in the app's internal files directory otherwise. createLocalFilePath and
 * getTempFilePath check that the final path stays inside its base directory and return null if it
 * does not. getStorageUsage relies on ExternalStorage for its list of paths.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public final class FileUtil {
    /**
     * Keys are lowercase extensions including the dot. getMimeType looks them up exactly as
     * written, while openFileWithChooser lowercases the extension first.
     */
    private static final HashMap<String, String> MIME_TYPES = new HashMap<>();

    private static final boolean DEBUG = AppContextHolder.DEBUG;

    static {
        MIME_TYPES.put(".apk", "application/vnd.android.package-archive");
        MIME_TYPES.put(".avi", "video/x-msvideo");
        MIME_TYPES.put(".bmp", "image/*");
        MIME_TYPES.put(".doc", "application/msword");
        MIME_TYPES.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put(".xls", "application/vnd.ms-excel");
        MIME_TYPES.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put(".gif", "image/*");
        MIME_TYPES.put(".jpeg", "image/*");
        MIME_TYPES.put(".jpg", "image/*");
        MIME_TYPES.put(".mp3", "audio/x-mpeg");
        MIME_TYPES.put(".mp4", "video/mp4");
        MIME_TYPES.put(".ogg", "audio/ogg");
        MIME_TYPES.put(".pdf", "application/pdf");
        MIME_TYPES.put(".png", "image/*");
        MIME_TYPES.put(".ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put(".rmvb", "audio/x-pn-realaudio");
        MIME_TYPES.put(".wma", "audio/x-ms-wma");
        MIME_TYPES.put(".wmv", "audio/x-ms-wmv");
        MIME_TYPES.put(".wps", "application/vnd.ms-works");
        MIME_TYPES.put(".vcf", "text/x-vcard");
        MIME_TYPES.put(".vcf", "text/x-vcard");
        MIME_TYPES.put(".flv", "video/*");
        MIME_TYPES.put(".txt", "text/plain");
        MIME_TYPES.put(".html", "text/html");
        MIME_TYPES.put(".htm", "text/htm");
    }

    public static String readStream(InputStream is) throws IOException {
        StringBuilder buf = new StringBuilder();
        // Uses the platform default charset. readLine drops line terminators, so "a\nb" comes back
        // as "ab". The stream is not closed here.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = br.readLine()) != null) {
            buf.append(line);
        }
        return buf.toString();
    }

    public static String createLocalFilePath(Context context, String simpleFileName, int fileType) {
        if (DEBUG)
            Log.i("FileUtil", "createLocalFilePathBySimpleFileName: " + simpleFileName + ", "
                    + fileType + ", " + Environment.getExternalStorageState());

        File receivedDir = FileUtil.getReceivedFileDir(context);
        StringBuilder fileName = new StringBuilder();
        // Type codes choose a subfolder: 11 Video, 12 Photo, 13 Music, 14 Apk, 15 Contact. Code 19
        // puts the file directly in the received directory, and any other code uses File.
        switch (fileType) {
            case 14: {
                String subDir = "Apk" + File.separator;
                fileName.append(subDir).append(simpleFileName);
                break;
            }
            case 15: {
                String subDir = "Contact" + File.separator;
                fileName.append(subDir).append(simpleFileName);
                break;
            }
            case 11: {
                String subDir = "Video" + File.separator;
                fileName.append(subDir).append(simpleFileName);
                break;
            }
            case 13: {
                String subDir = "Music" + File.separator;
                fileName.append(subDir).append(simpleFileName);
                break;
            }
            case 12: {
                String subDir = "Photo" + File.separator;
                fileName.append(subDir).append(simpleFileName);
                break;
            }
            default: {
                String subDir = "File" + File.separator;
                fileName.append(subDir).append(simpleFileName);
                break;
            }
            case 19: {
                fileName.append("").append(simpleFileName);
                break;
            }
        }

        File file = new File(receivedDir, fileName.toString());
        // Canonical paths resolve "..", so a name like "../x" that would leave the received
        // directory makes the method return null.
        if (!isInsideDir(receivedDir, file)) {
            if (DEBUG)
                Log.i("FileUtil", "file path outside of received dir: " + file.getPath());
            return null;
        }
        String filePath;
        // If the parent directory exists or can be created, the result is a path that does not
        // collide with an existing file. Otherwise the method returns null, and it only tries to
        // create the file, logging any exception.
        if (file.getParentFile().mkdirs() || file.getParentFile().exists()) {
            filePath = getNonConflictingPath(file);
        } else {
            filePath = null;
            try {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                if (DEBUG)
                    Log.i("FileUtil", "create file path : " + file.getPath());
                file.createNewFile();
            } catch (Exception e) {
                if (DEBUG)
                    Log.e("FileUtil", "", e);
            }
        }

        return filePath;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical forms resolve symlinks and "..". A trailing separator is added to the
            // base, so "/data/recv2/f" does not pass as inside "/data/recv".
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // appends "(n)" before the extension until a free name is found
    private static String getNonConflictingPath(File file) {
        String filePath;
        if (file.exists()) {
            filePath = file.getAbsolutePath();
            int n = filePath.lastIndexOf('.');
            String name;
            String ext;
            // Only a dot in the file's own name, after its first character, starts the extension.
            if (n > filePath.lastIndexOf(File.separatorChar) + 1) {
                name = filePath.substring(0, n);
                ext = filePath.substring(n);
            } else {
                name = filePath;
                ext = "";
            }
            int max = 100;
            // Example: if "/d/a.txt" exists, it tries "/d/a(1).txt", then "/d/a(2).txt", and so
            // on. For "/d/.cfg" the extension is empty, giving "/d/.cfg(1)".
            for (int index = 1; index <= max; index++) {
                StringBuilder newFileName = new StringBuilder(name.substring(0, name.length()));
                newFileName.append('(').append(index).append(')').append(ext);
                file = new File(newFileName.toString());
                if (!file.exists()) {
                    return file.getAbsolutePath();
                }
            }
            // When all 100 candidates exist, the last candidate, name(100)ext, is returned even
            // though it exists.
            filePath = file.getAbsolutePath();
        } else {
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }

    public static String createThumbFilePath(Context context) {
        // The millisecond timestamp is the only thing that makes the name unique; two calls in the
        // same millisecond get the same path.
        String fileName = System.currentTimeMillis() + ".jpg";
        File targetFile = new File(FileUtil.getReceivedFileDir(context), ".thumb" + File.separator + fileName);

        if (DEBUG)
            Log.i("FileUtil", "createNewThumbFile: " + targetFile.getAbsolutePath() + ", exists " + targetFile.exists());

        File parentFile = targetFile.getParentFile();
        // Returns null only when the ".thumb" directory neither exists nor can be created.
        if (parentFile.exists() || parentFile.mkdirs()) {
            return targetFile.getAbsolutePath();
        }
        return null;
    }

    public static String getParentDirPath(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;
        int prefix = 0;
        int length = filePath.length();
        // A drive prefix such as "C:" is only recognised when the separator is a backslash.
        if (File.separatorChar == '\\' && length > 2 && filePath.charAt(1) == ':')
            prefix = 2;
        int n = filePath.lastIndexOf(File.separatorChar);
        if (n == -1 && prefix > 0)
            n = 2;

        // Returns null for a path with no separator, or one ending in a separator; for example,
        // "/a/b/" gives null.
        if (n == -1 || filePath.charAt(length - 1) == File.separatorChar)
            return null;

        // Keeps the root separator when the only separator is the leading one: "/a" gives "/",
        // while "/a/b" gives "/a".
        if (filePath.indexOf(File.separatorChar) == n
                && filePath.charAt(prefix) == File.separatorChar)
            return filePath.substring(0, n + 1);
        return filePath.substring(0, n);
    }

    private static boolean ensureDirectory(File dir) {
        if (!dir.exists()) {
            // Recurses up the tree so missing ancestors are made first, top down. It returns true
            // if the directory already exists or every missing level was created.
            if (ensureDirectory(dir.getParentFile())) {
                return dir.mkdir();
            }
            return false;
        }
        return true;
    }

    public static String getStoragePath(Context context, String fileName) {
        fileName = FileNameEncoder.encode(fileName);
        File dir;
        // Uses the external storage root itself when mounted, otherwise the app's files directory;
        // fileName is the encoded form from FileNameEncoder.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = context.getFilesDir();
        }
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + fileName;
    }

    public static String getTempFilePath(Context context, String fileName) {
        File dir = new File(FileUtil.getReceivedFileDir(context), ".tmp");
        ensureDirectory(dir);
        // A second mkdirs attempt in case ensureDirectory could not create the directory level by
        // level; null means the ".tmp" directory is unavailable.
        if (!dir.exists()) {
            if (!dir.mkdirs())
                return null;
        }
        File targetFile = new File(dir, fileName);
        // Rejects names that resolve outside ".tmp", for example "../x".
        if (!isInsideDir(dir, targetFile))
            return null;
        if (targetFile.exists()) {
            // An existing file at the path is deleted so the caller starts with a fresh file; the
            // result of the delete is not checked.
            targetFile.delete();
        }
        return targetFile.getAbsolutePath();
    }

    public static String getFileExtension(File file) {
        String name = file.getName();
        int n = name.lastIndexOf('.');
        if (n != -1) {
            // The dot is included, so "a.tar.gz" gives ".gz". A name without a dot gives the
            // literal "unknown".
            return name.substring(n);
        }
        return "unknown";
    }

    public static String getMimeType(String path) {
        int n = path.lastIndexOf('.');
        // Searches the whole path, so a dot in a directory name can be picked up. "/v1.0/readme"
        // yields ".0/readme", which has no entry and maps to null. A trailing dot also gives null.
        if (n == -1 || n >= path.length() - 1)
            return null;

        String type = path.substring(n);
        return FileUtil.MIME_TYPES.get(type);
    }

    public static String getLowerExtension(String fileName) {
        if (TextUtils.isEmpty(fileName) || !fileName.contains(".")) {
            return "";
        }
        // Unlike getFileExtension, this drops the dot and lowercases, so "Report.PDF" gives "pdf".
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    }

    public static boolean openFile(Context context, File file) {
        return openFileWithChooser(context, file, true);
    }

    public static boolean openFileWithChooser(Context context, File file, boolean compatForQ) {
        if (file == null) return false;

        if (!file.exists()) {
            return false;
        }

        // The wildcard type is kept for directories and for extensions missing from MIME_TYPES.
        String mimeType = "*/*";
        String filePath = file.getAbsolutePath();
        if (file.isFile()) {
            int n = filePath.lastIndexOf('.');
            if (n != -1) {
                String ext = filePath.substring(n).toLowerCase();
                if (FileUtil.MIME_TYPES.containsKey(ext)) {
                    mimeType = FileUtil.MIME_TYPES.get(ext);
                }
            }
        }

        boolean openSuccess = true;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = Uri.fromFile(new File(filePath));
        // With compatForQ true, which both callers here pass, the looked-up type is always used.
        // With false, it is used only from Android M on, and older versions get the wildcard.
        if (compatForQ || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.setDataAndType(uri, mimeType);
        } else {
            intent.setDataAndType(uri, "*/*");
        }

        try {
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. Only
            // ActivityNotFoundException turns into a false result; any other exception reaches the
            // caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openSuccess = false;
            if (DEBUG)
                Log.e("FileUtil", "", e);
        }
        return openSuccess;
    }

    public static File getReceivedFileDir(Context context) {
        File dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            dir = new File(Environment.getExternalStorageDirectory(), "FileReceived");
        else
            dir = context.getFilesDir();
        // mkdir creates only the last level, and its result is ignored, so the returned directory
        // may not exist.
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static boolean openFileByPath(Context context, String filePath) {
        return openFileWithChooser(context, new File(filePath), true);
    }

    public static void scanMediaFile(Context context, final String path) {
        if (!TextUtils.isEmpty(path)) {
            // A null MIME array lets the scanner infer the type from the file extension. The scan
            // is asynchronous; the callback only logs.
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (DEBUG)
                                Log.i("FileUtil", "scan completed: " + path + ", " + uri);
                        }
                    });
        }
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        return new File(filePath).exists();
    }

    public static String getReceivedFilePath(String targetFileName) {
        // The File is turned into its path string by concatenation.
        return FileUtil.getReceivedFileDir(AppContextHolder.getContext()) + File.separator + targetFileName;
    }

    public static void deleteFile(File file) {
        try {
            FileDeleter.delete(file);
        } catch (Exception e) {
            if (DEBUG)
                Log.e("FileUtil", "", e);
        }
    }

    public static String getDcimPath() {
        boolean sdExist = TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);
        String dcimPath;
        if (sdExist) {
            dcimPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/";
        } else {
            // Fixed path used when external storage is not mounted; both results end with a slash.
            dcimPath = "/sdcard/DCIM/";
        }
        return dcimPath;
    }

    public static String formatFileSize(long size) {
        // Units are powers of 1024. From 1 KB up, values above 100 drop the decimal: 157,286,400
        // bytes gives "150 MB" and 1536 gives "1.5 KB". String.format uses the default locale, so
        // the decimal mark can differ.
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", size / (1024f * 1024f * 1024f));
        }
        if (size >= 1024 * 1024) {
            float mbSize = size / (1024f * 1024f);
            return String.format((mbSize > 100 ? "%.0f MB" : "%.1f MB"), mbSize);
        }
        if (size >= 1024) {
            float kbSize = size / 1024f;
            return String.format((kbSize > 100 ? "%.0f KB" : "%.1f KB"), kbSize);
        }
        return String.format("%d B", size);
    }

    public static boolean isZipFile(String filePath) {
        String fileName = getFileName(filePath);
        // Case-sensitive, so "A.ZIP" returns false.
        return fileName.endsWith(".zip");
    }

    // guesses the text encoding from the byte order mark
    public static String detectEncoding(BufferedInputStream ipStream) throws Exception {
        // The mark limit covers the three bytes read; reset rewinds so the caller still reads the
        // stream from its first byte. If fewer than three bytes arrive, the unread slots stay zero
        // and the check falls through to GBK.
        ipStream.mark(4);
        byte[] head = new byte[3];
        ipStream.read(head);
        ipStream.reset();

        if (head[0] == (byte) 0xEF && head[1] == (byte) 0xBB && head[2] == (byte) 0xBF) {
            return "utf-8";
        }
        if (head[0] == (byte) 0xFF && head[1] == (byte) 0xFE) {
            return "unicode";
        }
        if (head[0] == (byte) 0xFE && head[1] == (byte) 0xFF) {
            return "utf-16be";
        }
        if (head[0] == (byte) 0xFF && head[1] == (byte) 0xFF) {
            return "utf-16le";
        }
        return "GBK";
    }

    public static String getFileName(String path) {
        // 0x2F is the '/' character; only forward slashes are treated as separators.
        int posixSep = 0x2F;
        String fileName = path;
        while (true) {
            int idx = fileName.lastIndexOf(posixSep);
            if (idx == -1 || TextUtils.equals(fileName, "/")) {
                return fileName;
            }
            // Examples: "/a" gives "a", "/a/b/" first drops the trailing slash and then gives "b",
            // "/" is returned unchanged, and "abc" has no slash and is returned as is.
            if (idx == 0 && fileName.length() > 1) {
                fileName = fileName.substring(1);
                return fileName;
            } else if (idx == (fileName.length() - 1)) {
                fileName = fileName.substring(0, fileName.length() - 1);
                continue;
            }
            fileName = fileName.substring(idx + 1);
            return fileName;
        }
    }

    public static String getFileNameWithoutExtension(String path) {
        String fileName = getFileName(path);
        int idx = fileName.lastIndexOf(".");
        // idx > 0 keeps leading-dot names whole: ".bashrc" stays ".bashrc", while "a.tar.gz" gives
        // "a.tar".
        if (idx > 0) {
            return fileName.substring(0, idx);
        }
        return fileName;
    }

    public static long getFileLength(String filePath) {
        long fileLen = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // Returns -1 for an empty path or a directory; File.length gives 0 for a missing file.
            if (!file.isDirectory()) {
                fileLen = file.length();
            }
        }
        return fileLen;
    }

    // returns {used bytes, total bytes} summed over all storage paths
    public static long[] getStorageUsage() {
        ArrayList<String> paths = ExternalStorage.getExternalStoragePaths();
        long totalSize = 0L, usedSize = 0L;
        int blockSize, blockCount;
        long availBlocks;
        for (String path : paths) {
            // A path that StatFs rejects is skipped, and the other paths still count.
            try {
                StatFs statFs = new StatFs(path);
                blockSize = statFs.getBlockSize();
                blockCount = statFs.getBlockCount();
                availBlocks = statFs.getAvailableBlocks();
                totalSize += blockCount * (long) blockSize;
                // Used bytes are total minus available. The long availBlocks keeps the product in
                // long.
                usedSize += (blockCount - availBlocks) * blockSize;
            } catch (Exception e) {
                if (DEBUG)
                    Log.e("FileUtil", "performStart: ", e);
            }
        }
        // If either sum is zero, the result is {0, 0} rather than a partial pair.
        return (usedSize > 0 && totalSize > 0) ? new long[]{usedSize, totalSize} : new long[]{0, 0};
    }
}
