// Stand-in for the scene SDK: feature states and switches the host supplies.
package unnamed;

public interface SceneConditions {
    boolean isCallReminderOn();

    boolean isLockerOn();

    boolean isExitCleanOn();

    void enableCallReminder();

    void enableLocker();

    void enableExitClean();

    Class getMainActivity();
}
