// PENDING(server tasks): create or replace the APN (clearing the others when asked) and post the Connectivity report.
package no.talrimex.sikkermobil.events;

import no.evromex.fmdm.models.response.GetTaskResponse;

public class ConnectivityEvent extends BaseEvent {
    private String mSessionKey;
    private String mApn;
    private String mUser;
    private String mPassword;
    private boolean mClear;

    public ConnectivityEvent(GetTaskResponse.InnerResponse innerResponse) {
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
    }

    public ConnectivityEvent(String sessionKey, String apn, String user, String password, boolean clear) {
        mSessionKey = sessionKey;
        mApn = apn;
        mUser = user;
        mPassword = password;
        mClear = clear;
        mConfig.setValue("key_sessionkey", mSessionKey);
    }
}
