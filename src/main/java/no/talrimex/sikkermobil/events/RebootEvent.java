/*
 * Handles a reboot task. Both constructors store the session key in mConfig. isRebootAllowed posts
 * a ReportRequest with a result code to mBus, and performAction asks the Samsung enterprise
 * password policy to reboot. Both methods first require the Samsung MDM_SECURITY permission. Any
 * exception is caught, so neither method throws.
 */
package no.talrimex.sikkermobil.events;

import android.app.enterprise.EnterpriseDeviceManager;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.evromex.fmdm.models.response.RebootResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.helpers.SamsungEASHelper;
import no.talrimex.sikkermobil.task.Tasks;

public class RebootEvent extends BaseEvent {

    private Tasks.TaskType mTaskType = Tasks.TaskType.Reboot;
    private boolean mShouldSendReport;
    private ReportRequest mResponse;
    private String mSessionKey;
    private String mServerKey;

    /**
     * Unlike the String constructor, this one also sets mServerKey and mShouldSendReport; the
     * String constructor leaves the flag false.
     */
    public RebootEvent(GetTaskResponse.InnerResponse innerResponse) {
        this.mServerKey = innerResponse.getServerKey();
        this.mSessionKey = innerResponse.getSessionKey();
        RebootResponse rebootResponse = innerResponse.getReboot();
        this.mShouldSendReport = rebootResponse.getShouldSendReport();
        mConfig.setValue("key_sessionkey", this.mSessionKey);
    }

    public RebootEvent(String sessionKey) {
        this.mSessionKey = sessionKey;
        mConfig.setValue("key_sessionkey", this.mSessionKey);
    }


    public boolean shouldSendReport() {
        return this.mShouldSendReport;
    }

    /**
     * Returns nothing; the outcome reaches others only through the ReportRequest posted on mBus.
     * Result 1 is posted only when the permission check passes and both the enterprise manager and
     * the SDK version are non-null. Every other path, including any exception, posts 100500.
     */
    public void isRebootAllowed() {
        int resultCode = 100500;
        try {
            if (!SamsungEASHelper.isSamsungSigned(FMDMApplication.getAppContext(), "android.permission.sec.MDM_SECURITY")) {
                resultCode = 100500;
            } else {
                EnterpriseDeviceManager samsungAdmin = mFunctions.getEnterpriseDeviceManager();
                if (samsungAdmin != null) {
                    EnterpriseDeviceManager.EnterpriseSdkVersion version = mFunctions.getEnterpriseSdkVersion();
                    if (version != null) {
                        resultCode = 1;
                        mResponse = new ReportRequest(mTaskType, resultCode);

                        mBus.post(mResponse);
                        if (mShouldSendReport) {
                            // Persisted only on the success path, and only when the task asked for
                            // a report.
                            mConfig.setValue("keyRebootSendReport", true);
                        }
                        // The early return keeps the fallback post below from sending a second
                        // report.
                        return;
                    }
                }
            }
        } catch (Exception ex) {

        }
        mResponse = new ReportRequest(mTaskType, resultCode);
        mBus.post(mResponse);
    }

    public void performAction() {
        try {
            if (!SamsungEASHelper.isSamsungSigned(FMDMApplication.getAppContext(), "android.permission.sec.MDM_SECURITY")) {
                return;
            } else {
                EnterpriseDeviceManager samsungManager = mFunctions.getEnterpriseDeviceManager();
                if (samsungManager != null) {
                    samsungManager.getPasswordPolicy().reboot("admin");
                }
            }
        } catch (Exception ex) {

        }
    }

}
