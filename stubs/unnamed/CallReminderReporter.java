// Stand-in for the call-reminder SDK: event reporter the host supplies.
package unnamed;

public interface CallReminderReporter {
    void onEvent(int id);
}
