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

    /** Gives up device administration; false when the app was not device admin. */
    public boolean deactivate() {
        if (!isAdminActive()) {
            return false;
        }
        mDpm.removeActiveAdmin(mComponentName);
        return true;
    }
}
