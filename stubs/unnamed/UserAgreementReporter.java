// Stand-in for the user-agreement SDK: event reporter the host supplies.
package unnamed;

public interface UserAgreementReporter {
    void onEvent(int id);
}
