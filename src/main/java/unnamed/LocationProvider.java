package unnamed;

import android.os.Bundle;

/**
 * The host's own location source, when it sets one (this app sets none): its bundle holds
 * "cityName" and "cityId".
 */
public final class LocationProvider {
    private static final LocationProvider instance = new LocationProvider();
    public LocationSource locationSource;

    public interface LocationSource {
        Bundle getLocationBundle();
    }

    public static LocationProvider getInstance() {
        return instance;
    }
}
