// Stand-in for the Alex analytics SDK: feature switches and the feature-status provider.
package unnamed;

import android.os.Bundle;

public final class AlexSwitches {
    public static void set(AlexFeature feature, boolean enabled) {
    }

    public interface StatusProvider {
        void fillStatus(Bundle bundle);
    }
}
