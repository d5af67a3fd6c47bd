/*
 * Keeps the profile in the private user_prefs preferences file. Getters read it and setters write
 * with apply, so each write reaches disk in the background. The account id is created on the first
 * read and reused after that.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * The local profile: avatar image path, nickname and an id made once for this install.
 */
public final class UserPrefs {
    private static final String FILE = "user_prefs";
    private static final String KEY_AVATAR_URL = "avatar_url";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_ACCOUNT_ID = "account_id";

    private UserPrefs() {
    }

    /**
     * Package-visible so that UserProfile can store avatar_index in the same file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getAvatarUrl(Context context) {
        return prefs(context).getString(KEY_AVATAR_URL, null);
    }

    /** Null removes the avatar. */
    public static void setAvatarUrl(Context context, String url) {
        prefs(context).edit().putString(KEY_AVATAR_URL, url).apply();
    }

    /** The saved nickname, else the device model. */
    public static String getNickname(Context context) {
        // Build.MODEL is only the fallback and is never written back.
        return prefs(context).getString(KEY_NICKNAME, Build.MODEL);
    }

    public static void setNickname(Context context, String nickname) {
        prefs(context).edit().putString(KEY_NICKNAME, nickname).apply();
    }

    public static String getAccountId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ACCOUNT_ID, null);
        // Only the first call finds no id; it stores a random UUID, and every later call returns
        // that stored value.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ACCOUNT_ID, id).apply();
        }
        return id;
    }
}
