/*
 * Applies a SIM change task. The constructor saves the session key, then sets or clears the grace
 * session key depending on the task's enabled flag. It posts a SimChangeSwapTask report carrying
 * the status that performAction returns.
 */
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.task.Tasks;

public class SimChangeEvent extends BaseEvent {

    private boolean mIsEnabled;

    private String mServerKey;

    private String mSessionKey;

    private Tasks.TaskType mTaskType = Tasks.TaskType.SimChangeSwapTask;

    private ReportRequest mResponse;

    public SimChangeEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();

        mIsEnabled = innerResponse.getSimChange().getIsEnabled();

        mConfig.setValue("key_sessionkey", mSessionKey);

        mResponse = new ReportRequest(mTaskType, performAction());
        mBus.post(mResponse);
    }

    private int performAction() {
        // This stays the result if setValue throws, because the empty catch swallows the exception
        // before any other status is assigned.
        int status = 200601;

        try {

            if (mIsEnabled) {
                mConfig.setValue("key_simchange_grace_sessionkey", mSessionKey);

                status = 200602;

            }
            else {
                // A disabled task clears the grace key with the config default and reports status
                // 0.
                mConfig.setValue("key_simchange_grace_sessionkey", Config.DEFAULT_STRING_VALUE);

                status = 0;
            }

        } catch (Exception e) {
        }

        return status;
    }

}
