// Stand-in for the guide-card SDK's placement lookup: on the main placement it offers the guide of a feature not yet on, the smart locker first, then the caller show.
package unnamed;

import android.util.Pair;

import com.belvoto.transfer.TheApplication;

public final class CategoryInfoProvider {

    /** The guide for a placement: first the feature flag, second the card style; both null for none. */
    public static Pair<String, String> get(String placement) {
        if ("main".equals(placement) && !LockerConfig.isLockerEnabled(TheApplication.appContext)) {
            return new Pair<>("GuidesSmartlocker", "card");
        }
        if ("main".equals(placement) && !CallReminder.isEnabled(TheApplication.appContext)) {
            return new Pair<>("GuidesCallShow", "card");
        }
        return new Pair<>(null, null);
    }
}
