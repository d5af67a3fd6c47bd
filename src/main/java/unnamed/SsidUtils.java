package unnamed;

/** SSIDs as Wi-Fi reports them come in double quotes; the app compares them without. */
public final class SsidUtils {
    private SsidUtils() {
    }

    public static String normalizeSsid(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
