package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.evromex.fmdm.models.response.LockSettingsResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Applies the password policy (quality, minimum length, failed attempts, lock timeout; the
 * app's defaults where the task leaves one out) and posts the LockSettings report: 0, or 100400
 * when the app is not device admin. A screen lock that no longer meets the policy is asked for at
 * the next start, as DeviceAdmin does.
 */
public class LockSettingsEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public LockSettingsEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
        mBus.post(new ReportRequest(Tasks.TaskType.LockSettings, performAction(innerResponse.getLockSettings())));
    }

    private int performAction(LockSettingsResponse settings) {
        if (!mDeviceManager.isAdminActive()) {
            return 100400;
        }
        int quality = valueOr(settings.getPasswordQuality(), R.integer.dm_minimum_password_quality);
        int length = valueOr(settings.getPasswordLength(), R.integer.dm_minimum_password_length);
        int maxFailed = valueOr(settings.getMaxFailedPasswords(), R.integer.dm_maximum_password_retries);
        int lockTimeout = valueOr(settings.getMaxLockTimeout(), R.integer.dm_maximum_lock_timeout);
        mDeviceManager.setPasswordPolicy(quality, length, maxFailed, lockTimeout);
        if (!mDeviceManager.isActivePasswordSufficient()) {
            mConfig.setValue("key_startupIntent", "no.evromex.tmkklient.ACTION_DM_SET_PASSWORD");
        }
        return 0;
    }

    private static int valueOr(Integer value, int defaultRes) {
        return value != null ? value : FMDMApplication.getAppContext().getResources().getInteger(defaultRes);
    }
}
