package unnamed;

import android.content.Context;

/**
 * The user as the transfer screens name it: the same saved profile as UserPrefs (nickname, avatar
 * picture), with the built-in avatar the user picked.
 */
public final class UserProfile {
    /** The built-in avatars, by avatar index. */
    public static final int[] avatars = {cn.torbedex.R.drawable.img_avatar1, cn.torbedex.R.drawable.img_avatar2,
            cn.torbedex.R.drawable.img_avatar3, cn.torbedex.R.drawable.img_avatar4, cn.torbedex.R.drawable.img_avatar5,
            cn.torbedex.R.drawable.img_avatar6, cn.torbedex.R.drawable.img_avatar7, cn.torbedex.R.drawable.img_avatar8};

    private UserProfile() {
    }

    public static int getAvatarIndex(Context context) {
        return UserPrefs.prefs(context).getInt("avatar_index", 0);
    }

    public static void setAvatarIndex(Context context, int index) {
        UserPrefs.prefs(context).edit().putInt("avatar_index", index).apply();
    }

    public static int getAvatarRes(int index) {
        return avatars[index];
    }

    public static String getUserName(Context context) {
        return UserPrefs.getNickname(context);
    }

    public static String getNickname(Context context) {
        return UserPrefs.getNickname(context);
    }

    public static void setUserName(Context context, String name) {
        UserPrefs.setNickname(context, name);
    }

    /** The avatar picture's path; empty or null when the built-in avatar is used. */
    public static String getPhotoPath(Context context) {
        return UserPrefs.getAvatarUrl(context);
    }
}
