/*
 * Runs at boot. It records a generic root check in the config and resets the connection schedule.
 * If the device is rooted, it also posts a task request on the bus.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;

import no.evromex.fmdm.models.request.GetTaskRequest;
import no.talrimex.sikkermobil.helpers.RootHelper;

public class OnBootReceiver extends BaseBroadcastReceiver {

    private static final String CLASS_TAG = "OnBootReceiver: ";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if(mLogger != null) {
            mLogger.log(getClass(), "onReceive()");
        }
        // Reset schedule
        boolean deviceRooted = RootHelper.isDeviceRooted(RootHelper.RootCheckMethod.Generic);
        // The root flag is stored before the schedule reset and the bus post, so both see the
        // current value.
        mConfig.setValue("key_isdevice_rooted", deviceRooted);
        mScheduleHelper.resetSchedule();

        if (deviceRooted) {
            mBus.post(new GetTaskRequest());
        }
    }
}
