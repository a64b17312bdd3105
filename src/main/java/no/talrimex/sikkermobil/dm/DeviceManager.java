package no.talrimex.sikkermobil.dm;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.receiver.DeviceAdmin;

/**
 * The app's device administration (DeviceAdmin) through DevicePolicyManager.
 */
public class DeviceManager {
    private final Context mContext;
    private final Config mConfig;
    private final DevicePolicyManager mDpm;
    private final ComponentName mComponentName;

    public DeviceManager(Context context, Config config) {
        mContext = context;
        mConfig = config;
        mDpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(context, DeviceAdmin.class);
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public boolean isAdminActive() {
        return mDpm.isAdminActive(mComponentName);
    }

    /** The screen lock meets the policy; false while the app is not device admin. */
    public boolean isActivePasswordSufficient() {
        return isAdminActive() && mDpm.isActivePasswordSufficient();
    }

    /** The app can lock the device: it is device admin with the force-lock policy. */
    public boolean isDeviceLockable() {
        return isAdminActive() && mDpm.hasGrantedPolicy(mComponentName, android.app.admin.DeviceAdminInfo.USES_POLICY_FORCE_LOCK);
    }

    public boolean hasGrantedPolicy(int policy) {
        return isAdminActive() && mDpm.hasGrantedPolicy(mComponentName, policy);
    }

    public void setCameraDisabled(boolean disabled) {
        mDpm.setCameraDisabled(mComponentName, disabled);
    }

    /** Sets the screen lock code; false when the app is not device admin or the code is refused. */
    public boolean resetPassword(String password) {
        return isAdminActive() && mDpm.resetPassword(password, 0);
    }

    public void lockNow() {
        mDpm.lockNow();
    }

    /** Factory reset, also of the external storage when asked. */
    public void wipeData(boolean alsoExternal) {
        mDpm.wipeData(alsoExternal ? DevicePolicyManager.WIPE_EXTERNAL_STORAGE : 0);
    }

    /** The password policy: quality, minimum length, failed attempts before a wipe, lock timeout (ms). */
    public void setPasswordPolicy(int quality, int length, int maxFailed, long lockTimeout) {
        mDpm.setPasswordQuality(mComponentName, quality);
        mDpm.setPasswordMinimumLength(mComponentName, length);
        mDpm.setMaximumFailedPasswordsForWipe(mComponentName, maxFailed);
        mDpm.setMaximumTimeToLock(mComponentName, lockTimeout);
    }

    public void setAutoTimeRequired(boolean required) {
        mDpm.setAutoTimeRequired(mComponentName, required);
    }

    /** Gives up device administration; false when the app was not device admin. */
    public boolean deactivate() {
        if (!isAdminActive()) {
            return false;
        }
        mDpm.removeActiveAdmin(mComponentName);
        return true;
    }
}
