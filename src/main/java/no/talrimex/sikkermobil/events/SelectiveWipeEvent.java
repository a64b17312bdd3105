// PENDING(server tasks): wipe the items the task names and post the SelectiveWipe report.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class SelectiveWipeEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public SelectiveWipeEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
