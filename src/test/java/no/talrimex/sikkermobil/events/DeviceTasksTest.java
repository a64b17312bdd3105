/*
 * Runs device-management tasks against the DmServer on an enrolled device and checks their effects
 * on the shadowed system services. The tasks cover the lock code and policy, storage and account
 * wipes, leaving the service, status, time zone, camera restriction, APN, reboot and SIM change.
 * Each test launches the app first and mostly drives tasks through AppDriver.runTask, reading the
 * report's status. Where the effect follows the report, AppDriver.settle lets the remaining work
 * run before the check.
 */
package no.talrimex.sikkermobil.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.AppDriver;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.receiver.DeviceAdmin;
import standin.DmServer;

/** Server tasks that manage the device, fetched on the sync alarm of an enrolled device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    /**
     * The app's DeviceAdmin receiver, the admin whose policies are read back.
     */
    private final ComponentName admin = new ComponentName(app, DeviceAdmin.class);
    /**
     * Reads the same stored settings the app writes, so task results can be checked from the test.
     */
    private final Config config = new Config();
    private DmServer server;

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
        AppDriver.enrolled(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void lockTasksSetTheCodeLockTheDeviceAndApplyThePolicy() throws Exception {
        AppDriver.launch();
        DmServer.Report lock = AppDriver.runTask(server, "Lock", "<Lock><Pin>4711</Pin></Lock>");
        assertEquals(Integer.valueOf(0), lock.status);
        // The Lock task's Pin becomes the device password.
        assertEquals("4711", shadowOf(dpm).getLastSetPassword());

        DmServer.Report settings = AppDriver.runTask(server, "LockSettings", "<LockSettings><PasswordQuality>131072</PasswordQuality>"
                + "<PasswordLength>6</PasswordLength><MaxFailedPasswords>5</MaxFailedPasswords></LockSettings>");
        assertEquals(Integer.valueOf(0), settings.status);
        assertEquals(6, dpm.getPasswordMinimumLength(admin));
        assertEquals(5, dpm.getMaximumFailedPasswordsForWipe(admin));
        // The task gives no lock timeout, yet a maximum of 300,000 ms, that is 5 minutes, is set
        // along with the policy.
        assertEquals(300000L, dpm.getMaximumTimeToLock(admin));
        // The screen lock no longer meets the policy: the next start asks for a new one.
        assertEquals("no.evromex.tmkklient.ACTION_DM_SET_PASSWORD", config.getStringValue("key_startupIntent"));

        // With the admin removed, the same task is now reported with 100300.
        dpm.removeActiveAdmin(admin);
        assertEquals(Integer.valueOf(100300), AppDriver.runTask(server, "Lock", "<Lock><Pin>1234</Pin></Lock>").status);
    }

    @Test
    public void wipeTasksClearTheStorageAndResetOnlyAfterTheReport() throws Exception {
        AppDriver.launch();
        // The photo plays user data on mounted external storage; its absence after the task is the
        // proof of the wipe.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Wipemem", "").status);
        assertFalse(photo.exists());

        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(new Account("me@company.example", "com.android.exchange"));
        // The DCIM folder was removed along with its file, so mkdirs returns true again before the
        // file is recreated.
        assertTrue(photo.getParentFile().mkdirs() && photo.createNewFile());
        DmServer.Report selective = AppDriver.runTask(server, "SelectiveWipe",
                "<SelectiveWipe><ExchangeAccounts>true</ExchangeAccounts><SdCard>true</SdCard></SelectiveWipe>");
        assertEquals(Integer.valueOf(0), selective.status);
        assertEquals(0, accounts.getAccountsByType("com.android.exchange").length);
        assertFalse(photo.exists());

        // The reset happens after the report has been sent; settling lets it run, and the wipe
        // count shows it ran exactly once.
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Wipeint", "").status);
        AppDriver.settle();
        assertEquals(1, shadowOf(dpm).getWipeCalledTimes());
    }

    @Test
    public void unbootstrapTaskReportsThenLeavesTheService() throws Exception {
        Activity main = AppDriver.launch();
        // Unbootstrap is reported first; the cleared provisioning, device key, admin and alarm,
        // and the closing main screen, are checked only after settling.
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Unbootstrap", "").status);
        AppDriver.settle();

        assertFalse(config.isProvisioned());
        assertNull(config.getStringValue("key_devicekey"));
        assertFalse(dpm.isAdminActive(admin));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(main.isFinishing());
    }

    @Test
    public void statusTimeRestrictionAndApnTasksApplyAndReport() throws Exception {
        AppDriver.launch();
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Status", "").status);

        // The time zone is applied to the JVM default and read back through TimeZone.
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Time", "<Time><TimeZone>Asia/Tokyo</TimeZone></Time>").status);
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());

        // Camera off needs the policy and a sufficient screen lock.
        shadowOf(dpm).grantPolicy(admin, DeviceAdminInfo.USES_POLICY_DISABLE_CAMERA);
        shadowOf(dpm).setActivePasswordSufficient(true);
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Restriction",
                "<Restriction><EnableCamera>false</EnableCamera></Restriction>").status);
        assertTrue(dpm.getCameraDisabled(admin));

        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Connectivity",
                "<Connectivity><Apn>internet.corp</Apn><User>u</User><Password>p</Password><Clear>true</Clear></Connectivity>").status);
        // Clear=true shows as the single delete statement recorded by the shadow resolver.
        assertEquals("internet.corp", resolver.getInsertStatements().get(0).getContentValues().getAsString(Telephony.Carriers.APN));
        assertEquals(1, resolver.getDeleteStatements().size());
        // An empty Connectivity task has no APN and is reported with 108000.
        assertEquals(Integer.valueOf(108000), AppDriver.runTask(server, "Connectivity", "<Connectivity/>").status);
    }

    @Test
    public void rebootTaskRebootsASamsungDeviceAfterItsReport() throws Exception {
        AppDriver.launch();
        // Without the MDM_SECURITY permission the Reboot task is reported with 100500. With the
        // permission, the report carries status 1, and the reboot request only shows up after
        // settling.
        assertEquals(Integer.valueOf(100500), AppDriver.runTask(server, "Reboot", "<Reboot/>").status);

        shadowOf(app).grantPermissions("android.permission.sec.MDM_SECURITY");
        assertEquals(Integer.valueOf(1), AppDriver.runTask(server, "Reboot", "<Reboot/>").status);
        AppDriver.settle();
        assertEquals(1, shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).getRebootReasons().size());
    }

    @Test
    public void simChangeTaskKeepsTheGraceSessionAndANewSimFetchesTasks() throws Exception {
        AppDriver.launch();
        DmServer.Report swap = AppDriver.runTask(server, "SimChangeSwapTask", "<SimChangeSwapTask><IsEnabled>true</IsEnabled>"
                + "</SimChangeSwapTask><SimChangeBehavior><SIMWhiteList><Version>7</Version></SIMWhiteList></SimChangeBehavior>");
        // The swap task is reported with 200602, and its session key is kept as the grace session
        // for a later SIM change.
        assertEquals(Integer.valueOf(200602), swap.status);
        assertEquals(swap.sessionKey, config.getStringValue("key_simchange_grace_sessionkey"));
        assertEquals("7", config.getStringValue("key_simchange_whitelist_version"));

        // Queued under the id from getUUID(false); it is fetched after the new SIM is announced
        // below.
        final String session = server.queueTask(config.getUUID(false), "Status", "");
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A readable phone state plus a new subscriber id and SIM serial make the broadcast look
        // like a new SIM that is ready.
        shadowOf(tm).setSubscriberId("242019876543210");
        shadowOf(tm).setSimSerialNumber("8947019876543210");
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "READY"));
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getReport(session) != null;
            }
        });
        // The new subscriber id is stored as the current IMSI.
        assertEquals("242019876543210", config.getStringValue("key_imsi_v2"));
    }
}
