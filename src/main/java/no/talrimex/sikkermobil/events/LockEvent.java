// PENDING(server tasks): set the device password to the PIN, lock the device and post the Lock report.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class LockEvent extends BaseEvent {
    private String mServerKey;
    private String mSessionKey;
    private String mPin;

    public LockEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }

    public LockEvent(String sessionKey, String serverKey, String pin) {
        mServerKey = serverKey;
        mSessionKey = sessionKey;
        mPin = pin;
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
