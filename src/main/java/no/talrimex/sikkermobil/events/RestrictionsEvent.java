/*
 * Applies the camera restriction from a task response during construction. The constructor stores
 * the session key, runs performAction and posts its code to mBus in a ReportRequest. performAction
 * checks the API level, admin state, password sufficiency and camera policy grant, in that order.
 */
package no.talrimex.sikkermobil.events;

import android.app.admin.DeviceAdminInfo;
import android.os.Build;
import android.util.Log;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.task.Tasks;

public class RestrictionsEvent extends BaseEvent {


    private Tasks.TaskType mTaskType = Tasks.TaskType.Restriction;
    private ReportRequest mResponse;
    private String mSessionKey;
    private String mServerKey;
    private Boolean mEnableCamera;

    public RestrictionsEvent(GetTaskResponse.InnerResponse innerResponse) {
        this.mServerKey = innerResponse.getServerKey();
        this.mSessionKey = innerResponse.getSessionKey();
        this.mEnableCamera = innerResponse.getRestrictions().getEnableCamera();
        mConfig.setValue("key_sessionkey", mSessionKey);
        mResponse = new ReportRequest(mTaskType, performAction());
        mBus.post(mResponse);
    }

    /**
     * Returns 0 on success and a distinct code for each failed check. An exception from
     * setCameraDisabled also yields 200400, the same code as an inactive admin or an insufficient
     * password.
     */
    public int performAction() {
        int resultCode = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            resultCode = 200402;
        } else {
            boolean isReady = mDeviceManager.isAdminActive() && mDeviceManager.isActivePasswordSufficient();
            if (!isReady) {
                resultCode = 200400;
            } else {
                boolean isEnabled = mDeviceManager.hasGrantedPolicy(DeviceAdminInfo.USES_POLICY_DISABLE_CAMERA);
                if (!isEnabled) {
                    resultCode = 200401;
                } else {
                    try {
                        // Inverts the flag: an enableCamera of true passes false, so the camera
                        // stays enabled. A null mEnableCamera throws NullPointerException on
                        // unboxing, which the catch turns into 200400.
                        mDeviceManager.setCameraDisabled(!mEnableCamera);
                    } catch (Exception ex) {
                        resultCode = 200400;
                        if (mLogger != null) {
                            mLogger.log(getClass(), Log.getStackTraceString(ex));
                        }
                    }
                }
            }
        }
        return resultCode;
    }

}
