// Stand-in for the HummingBird plugin SDK: no plugins are installed, so none are loaded or found.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class PluginManager {
    public static void loadPlugins(List plugins) throws PluginException {
    }

    public static void addInterface(HummingInterface anInterface) {
    }

    public static Plugin getPlugin(String serviceClass) {
        return null;
    }

    public static List<Plugin> getPlugins() {
        return Collections.emptyList();
    }
}
