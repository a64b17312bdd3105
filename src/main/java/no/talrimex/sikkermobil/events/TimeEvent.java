/*
 * Applies a Time task as soon as the event is built. The constructor stores the task's session key
 * in Config and runs performAction synchronously. It then posts a ReportRequest with the resulting
 * status on the bus.
 */
package no.talrimex.sikkermobil.events;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.evromex.fmdm.models.response.TimeResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Applies the time settings (time zone, automatic time required) and posts the Time report: 0, or
 * 109000 when a setting could not be applied.
 */
public class TimeEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public TimeEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
        mBus.post(new ReportRequest(Tasks.TaskType.Time, performAction(innerResponse.getTime())));
    }

    private int performAction(TimeResponse time) {
        try {
            // An empty or null time zone leaves the current zone as it is; only a non-empty zone
            // id is handed to AlarmManager.
            if (!TextUtils.isEmpty(time.getTimeZone())) {
                AlarmManager am = (AlarmManager) FMDMApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
                am.setTimeZone(time.getTimeZone());
            }
            // A null auto-time flag means the task does not set it, so the device manager is not
            // called.
            if (time.getAutoTime() != null) {
                mDeviceManager.setAutoTimeRequired(time.getAutoTime());
            }
            return 0;
        } catch (RuntimeException e) {
            return 109000;
        }
    }
}
