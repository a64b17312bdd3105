/*
 * Applies an optional PIN as the screen-lock password, locks the device and posts a Lock report,
 * all inside the constructor. The task constructor delegates to the three-argument one, passing a
 * null PIN when the task has no lock section.
 */
package no.talrimex.sikkermobil.events;

import android.text.TextUtils;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Sets the screen lock code to the PIN (when one is given), locks the device and posts the Lock
 * report: 0, 100300 not device admin, 100301 the code was refused.
 */
public class LockEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;
    private String mPin;

    public LockEvent(GetTaskResponse.InnerResponse innerResponse) {
        // Session key comes first and server key second, matching the order of the three-argument
        // constructor.
        this(innerResponse.getSessionKey(), innerResponse.getServerKey(),
                innerResponse.getLock() == null ? null : innerResponse.getLock().getPin());
    }

    public LockEvent(String sessionKey, String serverKey, String pin) {
        mServerKey = serverKey;
        mSessionKey = sessionKey;
        mPin = pin;
        mConfig.setValue("key_sessionkey", mSessionKey);
        ReportRequest report = new ReportRequest(Tasks.TaskType.Lock);
        // performAction runs before the lock code is attached.
        report.getInnerResponse().getLockReport().setStatusCode(performAction());
        // The PIN goes into the report whenever one was given, whatever status code performAction
        // returned.
        if (!TextUtils.isEmpty(mPin)) {
            report.getInnerResponse().setLockCode(mPin);
        }
        mBus.post(report);
    }

    private int performAction() {
        if (!mDeviceManager.isAdminActive()) {
            return 100300;
        }
        // A null or empty PIN skips the password reset and only locks.
        if (!TextUtils.isEmpty(mPin) && !mDeviceManager.resetPassword(mPin)) {
            return 100301;
        }
        // Reached only when admin is active and any given PIN was accepted.
        mDeviceManager.lockNow();
        return 0;
    }
}
