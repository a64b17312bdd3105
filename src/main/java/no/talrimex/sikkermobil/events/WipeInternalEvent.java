// PENDING(server tasks): post the Wipeint report holding this event; performAction does the factory reset.
package no.talrimex.sikkermobil.events;

import java.io.Serializable;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class WipeInternalEvent extends BaseEvent implements Serializable {
    private String mSessionKey;

    public WipeInternalEvent(GetTaskResponse.InnerResponse innerResponse) {
        this(innerResponse.getSessionKey());
    }

    public WipeInternalEvent(String sessionKey) {
        mSessionKey = sessionKey;
        mConfig.setValue("key_sessionkey", mSessionKey);
    }

    public void performAction(boolean alsoExternal) {
    }
}
