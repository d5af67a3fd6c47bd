package unnamed;

/** Reads Android system properties such as ro.product.cpu.abi. */
public final class SystemPropertyReader {

    /** The property's value; empty when it is unset or can't be read. */
    public static String get(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
