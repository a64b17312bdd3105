/*
 * Tests the main screen's device list for an account holding this enrolled Nexus 5 and a second
 * device, a Galaxy S4, on a local DmServer. Each test starts from a launched main screen whose
 * list already shows both devices. Helpers find rows by their header, open a device's info screen
 * and then one of its actions, and confirm the action with the account's security code. The tests
 * cover refresh and the device limit, row contents and row reuse, SIM rows, the screen lock
 * choice, adding a device, and lock, wipe, locate and unenroll.
 */
package no.talrimex.sikkermobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.helpers.FileCache;
import standin.DmServer;

/** The main screen of an enrolled device with a second device on the account. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private DmServer server;
    private DmServer.Device other;
    private Activity main;

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
        AppDriver.enrolled(server);
        other = server.addDevice("imei-other", "+4790000001", "Galaxy S4", null);
        main = AppDriver.launch();
        // Waiting for the second device's model makes sure the list has loaded from the server
        // before any test reads it.
        waitForScreen("Galaxy S4");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void waitForScreen(final String text) throws Exception {
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.screenText(main.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** The position in the list of the row whose header is the text. */
    private int position(String header) {
        ListView list = (ListView) main.findViewById(R.id.lv_devices);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no view to reuse, so the header read comes from that
            // position alone; a header that no row has fails the test with its name.
            View row = list.getAdapter().getView(i, null, list);
            if (header.equals(((TextView) row.findViewById(R.id.tv_header)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + header);
    }

    /** The row of the list whose header is the text. */
    private View row(String header) {
        ListView list = (ListView) main.findViewById(R.id.lv_devices);
        // The row is built anew by the adapter and is not a view the ListView displays; clicks on
        // it reach the listeners getView set.
        return list.getAdapter().getView(position(header), null, list);
    }

    /** Taps the device's row in the list and then its action, and returns the action's screen. */
    private Activity openAction(String model, int action) {
        row(model).findViewById(R.id.rl_devicestatus).performClick();
        AppDriver.idle();
        Activity info = AppDriver.next(main);
        // Action positions as the tests use them: 0 lock, 1 locate, 2 wipe, 3 unenroll.
        shadowOf((ListView) info.findViewById(R.id.lv_actions)).performItemClick(action);
        return AppDriver.next(info);
    }

    private void confirmWithPin(Activity action) {
        action.findViewById(R.id.b_performaction).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pin)).setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    @Test
    public void listShowsTheAccountsDevicesAndRefreshPicksUpChanges() throws Exception {
        String screen = AppDriver.screenText(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Nexus 5"));
        // This device's row carries what is left to do on it.
        assertTrue(screen, screen.contains(main.getString(R.string.task_location_eula)));
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_device).isVisible());
        // Two devices of three allowed: the menu, made again, still offers a new one.
        server.setMaxDevices("+4790000001", 3);
        final ListView list = (ListView) main.findViewById(R.id.lv_devices);
        // The adapter object is kept so the wait below can detect a finished refresh by the list
        // getting a new adapter.
        final Object shown = list.getAdapter();
        shadowOf(main).clickMenuItem(R.id.action_refresh_devices);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != shown;
            }
        });
        // The menu is rebuilt by hand so that its items reflect the new limit of three.
        main.invalidateOptionsMenu();
        AppDriver.idle();
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_device).isVisible());
        // A third device reaches the account's limit: the add-device item goes.
        server.addDevice("imei-third", "+4790000001", "iPhone", null);
        shadowOf(main).clickMenuItem(R.id.action_refresh_devices);
        waitForScreen("iPhone");
        // With three devices on a limit of three, the add-device item is hidden.
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_device).isVisible());
    }

    @Test
    public void rowsShowEachDevicesOwnStatusAndFlag() throws Exception {
        // The fields are changed on the server's own Device object, so the next refresh reports
        // them.
        other.status = "Lost";
        other.flagged = true;
        shadowOf(main).clickMenuItem(R.id.action_refresh_devices);
        waitForScreen("Lost");
        assertEquals("Lost", ((TextView) row("Galaxy S4").findViewById(R.id.tv_description)).getText().toString());
        assertEquals(View.VISIBLE, row("Galaxy S4").findViewById(R.id.tv_flagged).getVisibility());
        assertEquals("Active", ((TextView) row("Nexus 5").findViewById(R.id.tv_description)).getText().toString());
        assertEquals(View.GONE, row("Nexus 5").findViewById(R.id.tv_flagged).getVisibility());
    }

    @Test
    public void aRowTheListReusesShowsOnlyItsOwnDevicesTasks() {
        ListView list = (ListView) main.findViewById(R.id.lv_devices);
        View recycled = row("Nexus 5");
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.rl_task1).getVisibility());
        // The Nexus 5 row, which shows a task, is passed as the view to reuse. The Galaxy S4 row
        // built from it must hide the task area left from the previous device.
        View reused = list.getAdapter().getView(position("Galaxy S4"), recycled, list);
        assertEquals("Galaxy S4", ((TextView) reused.findViewById(R.id.tv_header)).getText().toString());
        assertEquals(View.GONE, reused.findViewById(R.id.ll_tasks).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.rl_task1).getVisibility());
    }

    @Test
    public void aSimRowOpensTheDeviceItSitsIn() throws Exception {
        server.addSim("+4790000009", "Work SIM", other);
        shadowOf(main).clickMenuItem(R.id.action_refresh_devices);
        waitForScreen("Work SIM");
        // The whole SIM row is clicked, not rl_devicestatus. It opens the info screen of the
        // device that holds the SIM, with the SIM's number as the description.
        row("Work SIM").performClick();
        AppDriver.idle();
        Activity info = AppDriver.next(main);
        assertEquals("Galaxy S4", ((TextView) info.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("+4790000009", ((TextView) info.findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void theScreenLockChoiceFollowsEachDevicesLastStatusReport() throws Exception {
        shadowOf((DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActivePasswordSufficient(true);
        // The Status task makes this device send a status report; the wait below ends once the
        // first device in the cached status shows a screen lock.
        AppDriver.runTask(server, "Status", "");
        shadowOf(main).clickMenuItem(R.id.action_refresh_devices);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new FileCache(main).getDeviceStatusCache().getDevices().get(0).getIsLockEnabled();
            }
        });
        assertEquals(View.VISIBLE, openAction("Nexus 5", 0).findViewById(R.id.rb_screenLock).getVisibility());
        // Only the device whose status report had a screen lock offers the screen-lock option; the
        // other device, for which no status was reported, hides it.
        assertEquals(View.GONE, openAction("Galaxy S4", 0).findViewById(R.id.rb_screenLock).getVisibility());
    }

    @Test
    public void addDeviceShowsACodeAndSendsItBySms() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_add_device);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so AppDriver.next can still
                // take it once it appears.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Activity code = AppDriver.next(main);
        String pin = ((TextView) code.findViewById(R.id.tv_longpin)).getText().toString();
        assertEquals(10, pin.length());
        code.findViewById(R.id.b_sendSms).performClick();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastMessageTo("+4790000001") != null;
            }
        });
        // The SMS goes to the account's number and must contain the code the screen showed.
        assertTrue(server.lastMessageTo("+4790000001").contains(pin));
    }

    @Test
    public void lockOfAnotherDeviceNeedsAnOwnCodeOfFourDigits() throws Exception {
        Activity lock = openAction("Galaxy S4", 0);
        ((RadioButton) lock.findViewById(R.id.rb_defined)).setChecked(true);
        ((EditText) lock.findViewById(R.id.et_defined)).setText("123");
        // Three digits are rejected with the lock_code_not_correct toast and nothing is queued for
        // the other device; four digits, 4321, then queue a single Lock.
        confirmWithPin(lock);
        assertEquals(lock.getString(R.string.lock_code_not_correct), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), server.queuedActions(other.imei));

        ((EditText) lock.findViewById(R.id.et_defined)).setText("4321");
        confirmWithPin(lock);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.queuedActions(other.imei).isEmpty();
            }
        });
        assertEquals(Arrays.asList("Lock"), server.queuedActions(other.imei));
    }

    @Test
    public void wipeOfAnotherDeviceQueuesAWipe() throws Exception {
        confirmWithPin(openAction("Galaxy S4", 2));
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.queuedActions(other.imei).isEmpty();
            }
        });
        assertEquals(Arrays.asList("Wipeint"), server.queuedActions(other.imei));
    }

    @Test
    public void locateShowsThePositionTheOtherDeviceReported() throws Exception {
        Activity locate = openAction("Galaxy S4", 1);
        confirmWithPin(locate);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(locate).peekNextStartedActivity() != null;
            }
        });
        final Activity location = AppDriver.next(locate);
        // The session id the location screen was started with links the report posted below to
        // this locate request.
        String sessionId = location.getIntent().getStringExtra("key_sessionId");
        // The other device answers its locate push with its position.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:8642/locationreport").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("<TMK><Request><SessionId>" + sessionId + "</SessionId><Location><Latitude>59.91</Latitude>"
                + "<Longitude>10.75</Longitude></Location><Status>0</Status></Request></TMK>").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());

        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each check also moves the main looper's clock 2 seconds ahead, so work the
                // screen has posted with a delay runs without waiting for real time.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                return AppDriver.screenText(location.getWindow().getDecorView()).contains("59.91000, 10.75000");
            }
        });
    }

    @Test
    public void unenrollingThisDeviceReturnsTheAppToTheGuide() throws Exception {
        Activity unenroll = openAction("Nexus 5", 3);
        confirmWithPin(unenroll);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Unenrolling this device must leave Config not provisioned and the main screen
                // finishing before the result code is checked.
                return !new Config().isProvisioned() && main.isFinishing();
            }
        });
        assertEquals(ActivityPerformAction.RESULT_UNENROLLED, shadowOf(unenroll).getResultCode());
        // The main screen's next started activity shows the not-enrolled guide again.
        Activity guide = AppDriver.next(main);
        assertTrue(AppDriver.screenText(guide.getWindow().getDecorView()).contains("Welcome to SikkerMobil"));
    }
}
