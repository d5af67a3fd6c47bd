// Stand-in for the account sign-in SDK's session: nobody is ever signed in here.
package unnamed;

import android.content.Context;

public final class UserSession {

    private UserSession() {
    }

    /** The signed-in user; null, as nobody is signed in. */
    public static UserInfo getUser(Context context) {
        return null;
    }

    public static boolean isLoggedIn(Context context) {
        return false;
    }
}
