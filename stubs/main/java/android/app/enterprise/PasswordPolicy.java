/*
 * Stand-in for Samsung's PasswordPolicy (device firmware API). A reboot is recorded, not done.
 */
package android.app.enterprise;

public class PasswordPolicy {
    private String mLastRebootReason;

    public void reboot(String reason) {
        mLastRebootReason = reason;
    }

    public String getLastRebootReason() {
        return mLastRebootReason;
    }
}
