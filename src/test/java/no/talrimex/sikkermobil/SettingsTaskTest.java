/*
 * Checks that a Settings task queued on the DmServer is fetched when the sync alarm fires, stored
 * in Config and reported back. The server is started before each test and stopped after it. The
 * device is enrolled before the app is launched, and the test polls until a report arrives before
 * it reads the stored values.
 */
package no.talrimex.sikkermobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.global.Config;
import standin.DmServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTaskTest {
    private DmServer server;

    @Before
    public void startServer() throws Exception {
        // Port 8642 is the one the app's server URLs point at, as the EULA address asserted in
        // SettingsTest shows.
        server = new DmServer(8642).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void settingsTaskFetchedOnTheAlarmIsAppliedAndReported() throws Exception {
        AppDriver.enrolled(server);
        AppDriver.launch();
        Config config = new Config();
        final String session = server.queueTask(config.getUUID(true), "Settings",
                "<Settings><Interval><Days>0</Days><Hours>2</Hours><Minutes>30</Minutes><Seconds>0</Seconds>"
                        + "<Enabled>true</Enabled></Interval><RoamingInterval><Days>1</Days><Hours>0</Hours>"
                        + "<Minutes>0</Minutes><Seconds>0</Seconds><Enabled>false</Enabled></RoamingInterval></Settings>");

        // The sync alarm fires: the queue is empty, so the app asks the server for a task.
        AppDriver.fireAlarm();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.getReports().isEmpty();
            }
        });

        DmServer.Report report = server.getReports().get(0);
        assertEquals("Settings", report.type);
        assertEquals(session, report.sessionKey);
        assertEquals(Integer.valueOf(0), report.status);
        // 2 h 30 min becomes 2×3,600,000 + 30×60,000 = 9,000,000 ms; the roaming interval of 1 day
        // becomes 86,400,000 ms.
        assertEquals(9000000L, config.getLongValue("key_interval"));
        assertTrue(config.getBooleanValue("key_interval_enabled"));
        assertEquals(86400000L, config.getLongValue("key_interval_roaming"));
        assertFalse(config.getBooleanValue("key_interval_roaming_enabled"));
    }
}
