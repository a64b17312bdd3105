/*
 * Reacts to SIM state broadcasts and requests tasks from the server when a SIM is ready. The
 * request is sent only if the device is provisioned or its active password is not sufficient. It
 * also needs a pending SIM change report, or a stored old IMSI or ICCID other than the config's
 * default string.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;

import no.evromex.fmdm.models.request.GetTaskRequest;
import no.talrimex.sikkermobil.global.Config;

public class OnSimStateChangedReceiver extends BaseBroadcastReceiver {

    private static final String CLASS_TAG = "OnSimStateChangedReceiver: ";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The state comes from the "ss" extra; a missing extra makes the next comparison throw.
        String state = intent.getStringExtra("ss");
        if(mLogger != null) {
            mLogger.log(getClass(), "New simstate: " + state);
        }

        // Matches "READY" ignoring case; every other state is only logged.
        if(state.equalsIgnoreCase("READY")) {
            if (mConfig.isProvisioned() || !mDeviceManager.isActivePasswordSufficient()) {
                String oldImsi = mConfig.getStringValue("key_imsi_old");
                String oldIccid = mConfig.getStringValue("key_iccid_old");
                if(mConfig.shouldSendSimChange() || oldImsi != Config.DEFAULT_STRING_VALUE || oldIccid != Config.DEFAULT_STRING_VALUE) {
                    mBus.post(new GetTaskRequest());
                }
            }
        }
    }
}
