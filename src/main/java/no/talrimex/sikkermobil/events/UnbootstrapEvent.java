// PENDING(server tasks): post the Unbootstrap report holding this event; performAction clears the device's enrolment.
package no.talrimex.sikkermobil.events;

import java.io.Serializable;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class UnbootstrapEvent extends BaseEvent implements Serializable {
    private String mSessionKey;

    public UnbootstrapEvent(GetTaskResponse.InnerResponse innerResponse) {
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }

    public void performAction() {
    }
}
