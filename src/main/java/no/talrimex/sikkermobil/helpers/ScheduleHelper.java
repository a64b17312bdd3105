/*
 * Manages one repeating RTC_WAKEUP broadcast to OnAlarmReceiver. Each reset first cancels the
 * existing alarm, which it finds through an identical PendingIntent. It then sets the alarm again
 * with the interval that Config holds for the current roaming state. An interval of zero or less
 * leaves the alarm off.
 */
package no.talrimex.sikkermobil.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.receiver.OnAlarmReceiver;

/**
 * The repeating sync alarm that fires OnAlarmReceiver, at the interval in force (key_interval, or
 * key_interval_roaming while roaming).
 */
public class ScheduleHelper {
    private final Config mConfig;
    private final ILog mLogger;

    public ScheduleHelper(Config config, ILog logger) {
        mConfig = config;
        mLogger = logger;
    }

    public void resetSchedule() {
        // Reads the roaming state from the telephony service when called.
        resetSchedule(NetworkHelper.isRoaming());
    }

    public void resetSchedule(boolean roaming) {
        // Cancelling before setting means a change of interval never leaves the old alarm running.
        // The returned manager is then reused.
        AlarmManager am = cancelSchedule();
        PendingIntent pi = alarmIntent();
        long interval = getActiveInterval(roaming);
        if (interval > 0) {
            // The first firing comes one interval from now. For example, 900000 ms fires after 15
            // minutes and then every 15 minutes.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pi);
        }
        // The logger may be null when logging is off.
        if (mLogger != null) {
            mLogger.log(getClass(), "resetSchedule(roaming=" + roaming + "): " + interval + " ms");
        }
    }

    /**
     * Request code 0, the same component and the same flags each time make this match the
     * PendingIntent set earlier, so cancel can find it.
     */
    private static PendingIntent alarmIntent() {
        Context context = FMDMApplication.getAppContext();
        return PendingIntent.getBroadcast(context, 0, new Intent(context, OnAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Stops the sync alarm. */
    public AlarmManager cancelSchedule() {
        AlarmManager am = (AlarmManager) FMDMApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent());
        return am;
    }

    public long getActiveInterval(boolean roaming) {
        // resetSchedule treats the value as milliseconds.
        return mConfig.getLongValue(roaming ? "key_interval_roaming" : "key_interval");
    }
}
