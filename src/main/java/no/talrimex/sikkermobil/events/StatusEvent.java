/*
 * Builds the Status report from live device-manager checks and two flags cached in config, then
 * posts it, all within the constructor. The session key is stored in config before anything else.
 */
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.request.StatusReport;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Reports the device's status: admin state, screen lock, roaming and root.
 */
public class StatusEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public StatusEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
        ReportRequest report = new ReportRequest(Tasks.TaskType.Status);
        StatusReport status = report.getInnerResponse().getStatusReport();
        status.setDeviceAdminEnabled(mDeviceManager.isAdminActive());
        status.setPasswordSufficient(mDeviceManager.isActivePasswordSufficient());
        // Roaming and root state are read from stored config keys, not checked here, so they are
        // only as current as the last write to those keys.
        status.setRoaming(mConfig.getBooleanValue("key_isroaming"));
        status.setRooted(mConfig.getBooleanValue("key_isdevice_rooted"));
        mBus.post(report);
    }
}
