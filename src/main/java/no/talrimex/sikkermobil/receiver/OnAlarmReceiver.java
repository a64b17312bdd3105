/*
 * Decides, when a scheduled alarm fires, whether to run the next queued task. With airplane mode
 * on, nothing happens. When roaming, a connection is allowed if the roaming interval is enabled or
 * Wi-Fi is connected. Otherwise it needs the normal interval to be enabled. An allowed run stores
 * the next connection time and tells the event queue to handle its next item.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;

import no.talrimex.sikkermobil.eventbus.EventQueue;
import no.talrimex.sikkermobil.helpers.NetworkHelper;

public class OnAlarmReceiver extends BaseBroadcastReceiver {

    private static final String CLASS_TAG = "OnAlarmReceiver: ";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if(mLogger != null) {
            mLogger.log(getClass(), "onReceive()");
        }

        // if we are in offline mode do nothing
        if (NetworkHelper.isAirplaneModeOn(context)) {
            if(mLogger != null) {
                mLogger.log(getClass(), "onReceive(): AirplaneMode is on");
            }
        } else {
            // The -1 default is never written, because the config is updated only when a
            // connection is allowed.
            boolean allowConnection = false;
            long nextConnection = -1;
            if (NetworkHelper.isRoaming()) {
                if (mConfig.getBooleanValue("key_interval_roaming_enabled") || NetworkHelper.isConnectedToWifi(context)) {
                    allowConnection = true;
                    // The interval is added to the epoch milliseconds, so it is read as
                    // milliseconds: a value of 900000 stores a time 15 minutes ahead.
                    nextConnection = System.currentTimeMillis() + mConfig.getLongValue("key_interval_roaming");
                }
            } else {
                if (mConfig.getBooleanValue("key_interval_enabled")) {
                    allowConnection = true;
                    nextConnection = System.currentTimeMillis() + mConfig.getLongValue("key_interval");
                }
            }
            if (allowConnection) {
                // The next connection time is stored before handleNext runs, so anything that
                // reads it during that call sees the new value.
                mConfig.setValue("key_nextconnection", nextConnection);
                EventQueue.getInstance().handleNext();
            }
        }
    }
}
