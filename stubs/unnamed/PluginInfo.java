// Stand-in for the HummingBird plugin SDK: a plugin entry of an update list, "name:version".
package unnamed;

public final class PluginInfo {
    private final String name;
    private final int version;

    public PluginInfo(String entry) {
        int colon = entry.lastIndexOf(':');
        name = colon < 0 ? entry : entry.substring(0, colon);
        int v = 0;
        try {
            v = colon < 0 ? 0 : Integer.parseInt(entry.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
        }
        version = v;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }
}
