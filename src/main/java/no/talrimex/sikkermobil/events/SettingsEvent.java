/*
 * Applies a settings task from the server and reports back. The constructor copies the normal and
 * roaming report intervals out of the task response and stores the session key. performAction then
 * writes the intervals through linked config updates, commits them once and resets the schedule.
 * Only after that is a Settings report with status 0 posted on the bus.
 */
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.evromex.fmdm.models.response.Interval;
import no.evromex.fmdm.models.response.SettingsResponse;
import no.talrimex.sikkermobil.global.TimeSpan;
import no.talrimex.sikkermobil.task.Tasks;

public class SettingsEvent extends BaseEvent {

    private boolean mIsIntervalEnabled;

    private boolean mIsRoamingIntervalEnabled;

    /**
     * Both spans start as fresh TimeSpan objects, so a null interval in the response leaves its
     * default span and its enabled flag false.
     */
    private TimeSpan mInterval = new TimeSpan();

    private TimeSpan mRoamingInterval = new TimeSpan();

    private String mServerKey;

    private String mSessionKey;

    private Tasks.TaskType mTaskType = Tasks.TaskType.Settings;

    private ReportRequest mResponse;

    public SettingsEvent(GetTaskResponse.InnerResponse innerResponse) {
        if (mLogger != null) {
            mLogger.log(this.getClass(), "SettingsEvent()");
        }

        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();

        SettingsResponse settings = innerResponse.getSettings();

        Interval interval = settings.getInterval();

        if (interval != null) {
            mInterval.days = interval.getDays();
            mInterval.hours = interval.getHours();
            mInterval.minutes = interval.getMinutes();
            mInterval.seconds = interval.getSeconds();
            mIsIntervalEnabled = interval.getEnabled();
        }

        interval = settings.getRoamingInterval();

        if (interval != null) {
            mRoamingInterval.days = interval.getDays();
            mRoamingInterval.hours = interval.getHours();
            mRoamingInterval.minutes = interval.getMinutes();
            mRoamingInterval.seconds = interval.getSeconds();
            mIsRoamingIntervalEnabled = interval.getEnabled();
        }

        mConfig.setValue("key_sessionkey", mSessionKey);

        // The status is fixed at 0 before performAction runs, unlike SimChangeEvent, where the
        // status comes from the action itself.
        mResponse = new ReportRequest(mTaskType, 0);

        performAction();
        // Posting comes after performAction, so listeners get the report only once the new
        // intervals are committed and the schedule has been reset.
        mBus.post(mResponse);
    }

    private void performAction() {
        if (mLogger != null) {
            mLogger.log(this.getClass(), "performAction()");
        }
        mConfig.setValueLinked("key_interval_roaming_enabled", mIsRoamingIntervalEnabled);
        mConfig.setValueLinked("key_interval_roaming", mRoamingInterval.getTimeSpanInMillis());

        mConfig.setValueLinked("key_interval_enabled", mIsIntervalEnabled);
        mConfig.setValueLinked("key_interval", mInterval.getTimeSpanInMillis());

        // The four linked values above are written together by this single commit, so it must
        // follow them.
        mConfig.commitValues();

        // This runs after the commit, so the stored intervals are already updated when the
        // schedule is reset.
        mScheduleHelper.resetSchedule();
    }
}
