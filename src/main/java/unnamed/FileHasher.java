package unnamed;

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
}
