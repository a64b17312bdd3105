// PENDING(server tasks): run the client upgrade the task describes.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class UpgradeEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public UpgradeEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
