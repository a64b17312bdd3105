/*
 * Robolectric tests that send system broadcasts to an app that start has already enrolled on a
 * DmServer and launched. They then check the sync alarm schedule, the stored roaming flag and the
 * activity started in reply. AppDriver.idle runs the queued work between each broadcast and its
 * checks, and the server is stopped after each test.
 */
package no.talrimex.sikkermobil.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import no.talrimex.sikkermobil.ActivityMainActionbar;
import no.talrimex.sikkermobil.AppDriver;
import no.talrimex.sikkermobil.global.Config;
import standin.DmServer;

/** The system broadcasts that keep an enrolled device in sync. */
@RunWith(RobolectricTestRunner.class)
public class SyncBroadcastsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DmServer server;

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
        // Both tests need a provisioned, running app, so enrolment and launch happen before each
        // test.
        AppDriver.enrolled(server);
        AppDriver.launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bootArmsTheSyncAlarmAndRoamingSwitchesItsInterval() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle();
        // After boot the repeating sync alarm must have an interval of 21600000 ms, that is 6 *
        // 3600000, six hours.
        assertEquals(21600000L, shadowOf(am).getNextScheduledAlarm().interval);

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The service-state broadcast is handled first, and the roaming state is put on the
        // telephony shadow only afterwards; the idle that follows lets the app react to it.
        app.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE"));
        AppDriver.idle();
        ServiceState roaming = new ServiceState();
        roaming.setState(ServiceState.STATE_IN_SERVICE);
        roaming.setRoaming(true);
        shadowOf(tm).setServiceState(roaming);
        AppDriver.idle();
        // A new Config reads the roaming flag the app stored; while roaming, the alarm interval
        // doubles to 43200000 ms, twelve hours.
        assertTrue(new Config().getBooleanValue("key_isroaming"));
        assertEquals(43200000L, shadowOf(am).getNextScheduledAlarm().interval);
    }

    @Test
    public void turningDeviceAdminOffOpensTheAppToTurnItOnAgain() {
        // The broadcast targets the DeviceAdmin receiver component, and it must start an activity
        // with the main screen's ACTION_DM_DISABLED action.
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED)
                .setComponent(new ComponentName(app, DeviceAdmin.class)));
        AppDriver.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ActivityMainActionbar.ACTION_DM_DISABLED, started.getAction());
    }
}
