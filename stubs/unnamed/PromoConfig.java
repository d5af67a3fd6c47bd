// Stand-in for the cross-promotion config (a remote switch): promotion is off.
package unnamed;

import android.content.Context;

public final class PromoConfig {
    private static final PromoConfig INSTANCE = new PromoConfig();

    public static PromoConfig getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
