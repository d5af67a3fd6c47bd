// Stand-in for the account sign-in SDK: takes the host setup; no sign-in service, users stay signed out.
package unnamed;

import android.content.Context;

public final class AccountSdk {
    public static Builder builder(Context context) {
        return new Builder();
    }

    public static void init() {
    }

    public static final class Builder {
        public AccountAppInfo appInfo;
        public AccountPageHandler pageHandler;
        public AccountImageLoader imageLoader;
    }
}
