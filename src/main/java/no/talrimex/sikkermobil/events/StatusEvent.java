// PENDING(server tasks): collect the device status into a Status report and post it.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class StatusEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public StatusEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
