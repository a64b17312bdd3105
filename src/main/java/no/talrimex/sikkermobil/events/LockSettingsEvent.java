// PENDING(server tasks): apply the password policy through DeviceManager and post the LockSettings report.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class LockSettingsEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public LockSettingsEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
