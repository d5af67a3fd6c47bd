package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 digests. */
public final class FileHasher {

    /** Null when MD5 is unavailable. */
    public static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The stream's MD5 in hex; empty when it can't be read. */
    public static String hash(InputStream in) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The file's MD5 in hex; empty when it can't be read. */
    public static String hash(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return hash(in);
        } catch (Exception e) {
            return "";
        }
    }
}
