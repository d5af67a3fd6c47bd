// Stand-in for the user-agreement SDK: holds the host callback and reporter.
package unnamed;

public final class UserAgreement {
    public static Callback callback;
    public static UserAgreementReporter reporter;

    public interface Callback {
        void openPrivacyPolicy();

        void onAgree();

        void onOpenSplash();

        boolean isLockerEnabled();

        void setLockerEnabled(boolean enabled);
    }
}
