/*
 * Robolectric tests that drive an enrolled app through server pushes, operator WAP pushes,
 * cloud-messaging deliveries and broadcasts from sibling apps, the Wi-Fi state and the licence
 * screen. They then check the reports the DmServer collects and the state of the shadowed system
 * services. Each test gets its own DmServer from start, and stop shuts it down; enrolAndLaunch
 * registers the device on that server, keeps it in the device field and opens the app. Results
 * arrive asynchronously, so the tests poll through AppDriver.waitFor, and waitForReport pairs that
 * polling with report, which scans the server's reports in order.
 */
package no.talrimex.sikkermobil.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.ActivityMainActionbar;
import no.talrimex.sikkermobil.AppDriver;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.global.Config;
import standin.DmServer;

/** Pushes and the sibling, licence and Wi-Fi broadcasts of an enrolled device. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Broadcasts sent to this application reach the app's receivers, and its shadow records the
     * activities it starts and the broadcasts it sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assertions read keys the app has written through this separate instance, and the sync test
     * writes key_lastsync through it for the app to find.
     */
    private final Config config = new Config();
    private DmServer server;
    /**
     * Set by enrolAndLaunch, or directly in the licence test; a test must set it before it pushes
     * to device.imei.
     */
    private DmServer.Device device;

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity enrolAndLaunch() throws Exception {
        device = AppDriver.enrolled(server);
        return AppDriver.launch();
    }

    /**
     * Polls until report finds a match, then scans again and returns the first match, so when
     * several reports share a type and key the earliest one wins.
     */
    private DmServer.Report waitForReport(final String type, final String sessionKey) throws Exception {
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return report(type, sessionKey) != null;
            }
        });
        return report(type, sessionKey);
    }

    private DmServer.Report report(String type, String sessionKey) {
        for (DmServer.Report report : server.getReports()) {
            // A null sessionKey matches on type alone; the Push report for an unknown code is
            // found that way because the test has no session key for it.
            if (type.equals(report.type) && (sessionKey == null || sessionKey.equals(report.sessionKey))) {
                return report;
            }
        }
        return null;
    }

    @Test
    public void commandPushesFetchTasksWipeLockAndSetTheApn() throws Exception {
        enrolAndLaunch();
        // queueTask returns the queued task's session key; the SC push makes the app fetch its
        // tasks, and the Status report is then matched on that key.
        String status = server.queueTask(device.imei, "Status", "");
        server.push(device.imei, "SC");
        assertEquals(Integer.valueOf(0), waitForReport("Status", status).status);

        // The push text carries the code, the session key and the PIN: the Lock report is matched
        // on lock1, and the policy manager shadow must hold 4711 as the last set password.
        server.push(device.imei, "LC-lock1-4711");
        assertEquals(Integer.valueOf(0), waitForReport("Lock", "lock1").status);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        assertEquals("4711", shadowOf(dpm).getLastSetPassword());

        // The Connectivity report is matched on apn1, the segment right after the task code.
        server.push(device.imei, "CO-apn1-internet.corp+u+p+0");
        assertEquals(Integer.valueOf(0), waitForReport("Connectivity", "apn1").status);

        // External storage is set to mounted before the memory-card wipe is pushed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two tasks in one push: wipe the SD card, then the device (after its report).
        server.push(device.imei, "WM-wm1:WI-wi1");
        assertEquals(Integer.valueOf(0), waitForReport("Wipemem", "wm1").status);
        assertEquals(Integer.valueOf(0), waitForReport("Wipeint", "wi1").status);
        // Settling lets the device wipe, which runs after its report, finish before the wipe count
        // is read; exactly one call is expected.
        AppDriver.settle();
        assertEquals(1, shadowOf(dpm).getWipeCalledTimes());
    }

    @Test
    public void unknownInvalidAndForeignPushesAreReportedWithTheirCodes() throws Exception {
        enrolAndLaunch();
        // ZZ is no known task code, so the answer is a Push report with no session key, and
        // waitForReport matches it by type only.
        server.push(device.imei, "ZZ");
        assertEquals(Integer.valueOf(200004), waitForReport("Push", null).status);

        // A lock without its PIN, sent as the operator's WAP push.
        Intent wap = new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED").setType("application/vnd.wap.sic")
                .setComponent(new ComponentName(app, OnWapPushReceiver.class));
        // Semicolon-separated fields: a prefix, this device's IMEI, the push id wap-7, a 1, then
        // the server key and, after the colon, the task list; the report must echo wap-7.
        wap.putExtra("data", ("tmk-mc;" + device.imei + ";wap-7;1;" + device.serverKey + ":LC-s9-").getBytes("UTF-8"));
        app.sendOrderedBroadcast(wap, null);
        // The invalid lock is awaited by report count rather than by type, and index 1 takes the
        // second report, the one after the earlier Push report.
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getReports().size() >= 2;
            }
        });
        DmServer.Report invalid = server.getReports().get(1);
        assertEquals(Integer.valueOf(200000), invalid.status);
        assertEquals("wap-7", invalid.wapPushId);

        // The same layout, delivered through the GoogleCloudMessaging class but addressed to a
        // different IMEI; its report is expected third in the list.
        GoogleCloudMessaging.deliver(app, "tmk-mc;another-imei;gcm-8;1;" + device.serverKey + ":SC");
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getReports().size() >= 3;
            }
        });
        assertEquals(Integer.valueOf(200001), server.getReports().get(2).status);
    }

    @Test
    public void appReputationAndLocatePushes() throws Exception {
        enrolAndLaunch();
        // After the ARU push the test checks only that exactly one notification has been posted.
        server.push(device.imei, "ARU");
        AppDriver.settle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(63.43);
        fix.setLongitude(10.39);
        fix.setTime(System.currentTimeMillis());
        // The location permission is granted and GPS is enabled before the fix is simulated and
        // before the server asks for the location.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        // The location ends up on the device record of the server, so the test polls
        // device.lastLocation and looks for the latitude in its text.
        server.locate(device.imei);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return device.lastLocation != null;
            }
        });
        assertTrue(device.lastLocation.contains("63.43"));
    }

    @Test
    public void wifiAfterTheSyncIntervalFetchesTasks() throws Exception {
        enrolAndLaunch();
        // Seven hours back: 7 * 3600000 = 25200000 ms, longer than the 21600000 ms alarm interval
        // checked in SyncBroadcastsTest, so the Wi-Fi connect below should start a task fetch.
        config.setValue("key_lastsync", System.currentTimeMillis() - 7 * 3600000L);
        String status = server.queueTask(device.imei, "Status", "");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        // There is no explicit assert here; the test relies on waitForReport finding the Status
        // report that the fetch produces.
        waitForReport("Status", status);
    }

    @Test
    public void aSignedSiblingHandsOverItsEnrolment() throws Exception {
        // The sibling app comes from the same maker, signed with the same certificate as this app.
        Signature maker = new Signature("30820122300d06092a864886f70d01010105000382010f00");
        // Gives this app's own package the same signature as the sibling, so the two compare as
        // signed alike.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { maker };
        PackageInfo sibling = new PackageInfo();
        sibling.packageName = "no.talrimex.mobilkontroll.samsung";
        sibling.signatures = new Signature[] { maker };
        shadowOf(app.getPackageManager()).installPackage(sibling);
        // Another sibling's name, signed by someone else: it takes no part.
        PackageInfo foreign = new PackageInfo();
        foreign.packageName = "dk.telenor.mobilkontrol.samsung";
        foreign.signatures = new Signature[] { new Signature("3082012230") };
        shadowOf(app.getPackageManager()).installPackage(foreign);
        // The server knows this device under the app's UUID before launch, without the
        // AppDriver.enrolled step; the handover must supply its keys.
        DmServer.Device handed = server.addDevice(config.getUUID(true), "+4790000002", "Galaxy S4", null);

        // Launched unprovisioned, the app broadcasts a handover request as its latest broadcast,
        // and no device key is stored yet.
        Activity guide = AppDriver.launch();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("no.evromex.fmdm.HANDOVER_REQUEST_BROADCAST", sent.get(sent.size() - 1).getAction());
        assertNull(config.getStringValue("key_devicekey"));

        // The sibling's answer names its package and carries the device key, the server key,
        // key_sk and an interval of 3600000 ms, one hour; each value must land in Config.
        app.sendBroadcast(new Intent("no.evromex.fmdm.HANDOVER_RESPONSE_BROADCAST").putExtra("handoverPN", sibling.packageName)
                .putExtra("handoverDK", handed.deviceKey).putExtra("handoverSK", handed.serverKey).putExtra("key_sk", "sk-1")
                .putExtra("key_interval", 3600000L));
        AppDriver.idle();
        assertEquals(handed.deviceKey, config.getStringValue("key_devicekey"));
        assertEquals(handed.serverKey, config.getStringValue("key_serverkey"));
        assertEquals("sk-1", config.getStringValue("key_sk"));
        assertEquals(3600000L, config.getLongValue("key_interval"));
        assertTrue(config.isProvisioned());

        // The app asked the sibling to give up its enrolment; when it has, the sibling is removed.
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals("no.evromex.fmdm.LOCAL_UNBOOTSTRAP_REQUEST_BROADCAST", sent.get(sent.size() - 1).getAction());
        // Once the sibling reports it is unbootstrapped, the app starts an ACTION_DELETE activity
        // whose data is package: followed by the sibling's name.
        app.sendBroadcast(new Intent("no.evromex.fmdm.LOCAL_UNBOOTSTRAP_RESPONSE_BROADCAST")
                .putExtra("handoverPN", sibling.packageName).putExtra("unbootstrapped", true));
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(app).peekNextStartedActivity();
                return next != null && Intent.ACTION_DELETE.equals(next.getAction());
            }
        });
        assertEquals("package:" + sibling.packageName, shadowOf(app).getNextStartedActivity().getDataString());
        // getNextStartedActivity has already consumed the uninstall, so after settling no further
        // activity may have been started.
        AppDriver.settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The sibling asks whether this client is active.
        app.sendBroadcast(new Intent("no.evromex.fmdm.IS_ACTIVE_BROADCAST").putExtra("handoverPN", sibling.packageName));
        // The reply is checked by its action only, against the constant that
        // IsActiveBroadcastReceiver defines.
        AppDriver.idle();
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals(IsActiveBroadcastReceiver.ACTION_IS_ACTIVE_RESPONSE, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void theSamsungLicenceRowEndsInTheRefusal() throws Exception {
        // The permission, the finished location terms, secure email and a sufficient password are
        // all set before launch; the test then waits for the licence row text to show on the main
        // screen.
        shadowOf(app).grantPermissions("android.permission.sec.MDM_SECURITY");
        device = AppDriver.enrolled(server);
        device.locationEulaStatus = 1;
        config.setValue("key_has_secure_email", true);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActivePasswordSufficient(true);
        final Activity main = AppDriver.launch();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.screenText(main.getWindow().getDecorView()).contains(main.getString(R.string.task_samsung_eula));
            }
        });
        // Clicks the first task row once the licence text is on screen; the refusal dialog is
        // matched on its whole formatted message.
        main.findViewById(R.id.rl_task1).performClick();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.licence_refused, 201)
                        .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            }
        });
        assertTrue(!config.getBooleanValue("key_license_active"));
    }
}
