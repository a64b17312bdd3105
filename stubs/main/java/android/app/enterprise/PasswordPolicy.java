/*
 * Stand-in for Samsung's PasswordPolicy (device firmware API). The host is not rebooted.
 */
package android.app.enterprise;

public class PasswordPolicy {
    public void reboot(String reason) {
    }
}
