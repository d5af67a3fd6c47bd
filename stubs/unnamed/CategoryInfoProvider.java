// Stand-in for the guide-card SDK's placement lookup: no guide is offered, so both parts are null.
package unnamed;

import android.util.Pair;

public final class CategoryInfoProvider {

    /** The guide for a placement: first the feature flag, second the card style. */
    public static Pair<String, String> get(String placement) {
        return new Pair<>(null, null);
    }
}
