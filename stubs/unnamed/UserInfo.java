// Stand-in for the account sign-in SDK's user profile: the signed-in user's avatar url and nickname.
package unnamed;

public class UserInfo {
    public String avatarUrl;
    public String nickname;
}
