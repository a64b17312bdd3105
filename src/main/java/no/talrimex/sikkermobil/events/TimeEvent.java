// PENDING(server tasks): apply the time settings and post the Time report.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class TimeEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public TimeEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
