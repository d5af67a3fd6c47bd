package unnamed;

import android.content.Context;

/**
 * Remembers whether the usage-access card on the category tab was dismissed.
 */
public final class UsageAccessCardHelper {

    public static void markDismissed(Context context, boolean dismissed) {
        context.getSharedPreferences("usage_access", Context.MODE_PRIVATE).edit().putBoolean("card_dismissed", dismissed).apply();
    }
}
