// Stand-in for the account SDK: app id, login types and Google client id the host supplies.
package unnamed;

public interface AccountAppInfo {
    String getAppId();

    int[] getLoginTypes();

    String getGoogleClientId();
}
