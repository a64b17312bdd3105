// PENDING(server tasks): wipe the external storage and post the Wipemem report.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class WipeExternalEvent extends BaseEvent {
    private String mSessionKey;

    public WipeExternalEvent(GetTaskResponse.InnerResponse innerResponse) {
        this(innerResponse.getSessionKey());
    }

    public WipeExternalEvent(String sessionKey) {
        mSessionKey = sessionKey;
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
