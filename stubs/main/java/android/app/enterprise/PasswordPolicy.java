/*
 * Stand-in for Samsung's PasswordPolicy (device firmware API): reboot asks the host's
 * PowerManager to restart the device.
 */
package android.app.enterprise;

import android.content.Context;
import android.os.PowerManager;

public class PasswordPolicy {
    private final Context mContext;

    PasswordPolicy(Context context) {
        mContext = context;
    }

    public void reboot(String reason) {
        ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).reboot(reason);
    }
}
