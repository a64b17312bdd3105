// PENDING(server tasks): add and enable the network the task gives and post the WiFi report.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class WifiEvent extends BaseEvent {
    public enum WifiType { Open, WPA, WEP, Custom }

    private String mServerKey;
    private String mSessionKey;

    public WifiEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
