/*
 * Re-registers a telephony listener each time its broadcast arrives, then reacts to service-state
 * changes. Only one listener stays registered: the previous one is unregistered before a new one
 * is created. When the phone is in service and its roaming status differs from the stored flag,
 * the flag is updated and the connection schedule is reset for the new roaming state.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import no.talrimex.sikkermobil.FMDMApplication;

public class OnPhoneStateReceiver extends BaseBroadcastReceiver {

    private static final String CLASS_TAG = "OnPhoneStateReceiver: ";
    /** The one listener that is registered; each broadcast replaces it. */
    private static PhoneStateListener sListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if(mLogger != null) {
            mLogger.log(getClass(), "onReceive()");
        }
        // The application context is used here rather than the broadcast's context.
        TelephonyManager tm = (TelephonyManager) FMDMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Removing the previous listener first stops repeated broadcasts from stacking up
        // duplicate callbacks.
        if (sListener != null) tm.listen(sListener, PhoneStateListener.LISTEN_NONE);
        sListener = new CustomPhoneStateListener();
        tm.listen(sListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    /**
     * An inner, non-static class, so it uses the creating receiver's config and schedule helper,
     * and the static field keeps that receiver reachable.
     */
    public class CustomPhoneStateListener extends PhoneStateListener {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            if (mLogger != null) {
                mLogger.log(getClass(), "onServiceStateChanged(): " + serviceState);
            }
            if(serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
                // The schedule is only reset when roaming actually changes; repeated in-service
                // callbacks with the same status do nothing.
                if(serviceState.getRoaming() != mConfig.getBooleanValue("key_isroaming")) {
                    mConfig.setValue("key_isroaming", serviceState.getRoaming());
                    mScheduleHelper.resetSchedule(serviceState.getRoaming());
                }
            }
        }
    }
}
