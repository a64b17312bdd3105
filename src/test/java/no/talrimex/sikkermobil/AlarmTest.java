/*
 * Fires the sync alarm with the roaming state and interval settings in config, then reads the next
 * connection time the app stored under "key_nextconnection".
 */
package no.talrimex.sikkermobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import no.talrimex.sikkermobil.global.Config;

/**
 * The sync alarm connects at the interval in force: the roaming one while roaming, if enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Config config = new Config();

    private void roaming(boolean roaming) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Roaming is set through Robolectric's TelephonyManager shadow.
        shadowOf(tm).setIsNetworkRoaming(roaming);
    }

    @Test
    public void roamingAlarmSchedulesTheNextConnectionAtTheRoamingInterval() {
        AppDriver.launch();
        roaming(true);
        config.setValue("key_interval_roaming_enabled", true);
        config.setValue("key_interval_roaming", 7200000L);

        long before = System.currentTimeMillis();
        AppDriver.fireAlarm();

        long next = config.getLongValue("key_nextconnection");
        // The alarm's clock reading lies between the two, so with before at 1000 the stored value
        // must fall between 7201000 and the current time plus 7200000.
        assertTrue(next >= before + 7200000L && next <= System.currentTimeMillis() + 7200000L);
    }

    @Test
    public void alarmDoesNotConnectWhenSyncIsDisabled() {
        AppDriver.launch();
        roaming(false);
        config.setValue("key_interval_enabled", false);

        AppDriver.fireAlarm();

        // With sync disabled and no roaming, the stored value must be -1 after the alarm.
        assertEquals(-1L, config.getLongValue("key_nextconnection"));
    }
}
