package no.talrimex.sikkermobil.events;

import java.io.Serializable;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Removes this device from the service. The Unbootstrap report goes first and holds this event;
 * TaskService runs performAction once the report is delivered.
 */
public class UnbootstrapEvent extends BaseEvent implements Serializable {
    private String mSessionKey;

    public UnbootstrapEvent(GetTaskResponse.InnerResponse innerResponse) {
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
        ReportRequest report = new ReportRequest(Tasks.TaskType.Unbootstrap, 0);
        report.setUnbootstrapEvent(this);
        mBus.post(report);
    }

    /**
     * Clears the enrolment as a local unbootstrap does, gives up device admin, stops the sync
     * alarm and closes the screens.
     */
    public void performAction() {
        mConfig.clearValues();
        mFileCache.clearDeviceStatusCache();
        mFileCache.clearEnterpriseAppStoreCache();
        mDeviceManager.deactivate();
        mScheduleHelper.cancelSchedule();
        mBus.post(new DeviceUnbootstrappedEvent());
    }
}
