// PENDING(server tasks): queue the app in keyUnInstallApks (UninstallQueue), notify the user and refresh the device list.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class UninstallEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;

    public UninstallEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
