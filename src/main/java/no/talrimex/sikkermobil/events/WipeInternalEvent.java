package no.talrimex.sikkermobil.events;

import java.io.Serializable;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Factory reset. The Wipeint report goes first and holds this event; TaskService runs
 * performAction once the report is delivered.
 */
public class WipeInternalEvent extends BaseEvent implements Serializable {
    private String mSessionKey;

    public WipeInternalEvent(GetTaskResponse.InnerResponse innerResponse) {
        this(innerResponse.getSessionKey());
    }

    public WipeInternalEvent(String sessionKey) {
        mSessionKey = sessionKey;
        mConfig.setValue("key_sessionkey", mSessionKey);
        ReportRequest report = new ReportRequest(Tasks.TaskType.Wipeint, 0);
        report.setWipeInternalEvent(this);
        mBus.post(report);
    }

    /** Wipes the device's data, and the external storage too when alsoExternal is set. */
    public void performAction(boolean alsoExternal) {
        mDeviceManager.wipeData(alsoExternal);
    }
}
