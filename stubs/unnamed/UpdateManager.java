// Stand-in for the HummingBird plugin SDK: there is no plugin update server, so no update applies.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class UpdateManager {
    public static void initialize() {
    }

    public static List<String> filterUpdateList(ArrayList<String> updates) {
        return new ArrayList<>();
    }
}
