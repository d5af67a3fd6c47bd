// Stand-in for the ad mediation SDK: loader options (strategy and networks).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AdLoaderOptions {
    public static final class Builder {
        public AdStrategy strategy;
        public List<AdNetwork> networks = new ArrayList<>();

        public AdLoaderOptions build() {
            return new AdLoaderOptions();
        }
    }
}
