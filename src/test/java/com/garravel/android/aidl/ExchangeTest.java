/*
 * Drives the app under Robolectric against a DmServer started fresh for each test with one
 * enrolled device, pushes Exchange tasks built by task(), and checks the reports, the resulting
 * account and the stored queue. start() must run before launch so the secure e-mail flag and a
 * sufficient password are already in place. The tests cover three paths: the vendor API unlocked
 * by a granted permission, no API and no client, and a mail client that binds over AIDL. When a
 * task lacks the password, enterPasswordInTheRow supplies it through the task row's dialog.
 */
package com.garravel.android.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.Account;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.AppDriver;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.global.Config;
import standin.DmServer;

/** Exchange mail set-up on an enrolled device: Samsung's API, no API at all, and the mail client. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    /**
     * Shared account body for every task; the tests check the address, calendar true, contacts
     * false and how the peak schedule of 3 comes out.
     */
    private static final String ACCOUNT = "<Server>mail.corp.example</Server><Username>kari</Username>"
            + "<EmailAddress>kari@corp.example</EmailAddress><Calendar>true</Calendar><Contacts>false</Contacts>"
            + "<PeakSchedule>3</PeakSchedule>";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Config config = new Config();
    private DmServer server;
    private DmServer.Device device;

    /** The mail client's agent service, as the mail client would answer. */
    private final List<String> agentCalls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Only doRegister and doCommand record anything; configuration pushed by the app reaches the
     * agent as XML through doCommand, which the last test searches.
     */
    private final IMDMClientService.Stub agent = new IMDMClientService.Stub() {
        public ServiceResponse doRegister(RegisterRequest request) {
            // Records the request's isResponse field, so "register 0" means the app registered
            // with that field at 0.
            agentCalls.add("register " + request.isResponse);
            return new ServiceResponse(0, "ok");
        }

        public ServiceResponse requestConfig() {
            return null;
        }

        public ServiceResponse configComplete(String id) {
            return null;
        }

        public ServiceResponse doCommand(String xml) {
            agentCalls.add(xml);
            return new ServiceResponse(0, "ok");
        }
    };

    @Before
    public void start() throws Exception {
        // A new server per test, stopped in stop() so the port is free for the next one.
        server = new DmServer(8642).start();
        device = AppDriver.enrolled(server);
        device.locationEulaStatus = 1;
        config.setValue("key_has_secure_email", true);
        // A sufficient active password is set before any test launches the app.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActivePasswordSufficient(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * For example, task("Native", false) gives
     * "<Exchange><PreferredExchangeClient>Native</PreferredExchangeClient>" plus the account and
     * "</Exchange>", with no Password element.
     */
    private String task(String client, boolean withPassword) {
        return "<Exchange><PreferredExchangeClient>" + client + "</PreferredExchangeClient>" + ACCOUNT
                + (withPassword ? "<Password>pw</Password>" : "") + "</Exchange>";
    }

    /** The Exchange row of this device, tapped, and the password entered in its dialog. */
    private void enterPasswordInTheRow(final Activity main) throws Exception {
        // Waits until the Exchange task's text is on screen before clicking rl_task1, the row
        // expected to hold it.
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.screenText(main.getWindow().getDecorView()).contains(main.getString(R.string.task_exchange));
            }
        });
        main.findViewById(R.id.rl_task1).performClick();
        // The click opened this dialog, so it is the latest one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("pw");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run what the positive button queued before the caller checks
        // results.
        AppDriver.idle();
    }

    private Account samsungAccount() {
        // The account created by the setup is read back through getAccountDetails(1).
        return EnterpriseDeviceManager.getInstance(app).getExchangeAccountPolicy().getAccountDetails(1);
    }

    @Test
    public void onASamsungDeviceTheAccountIsCreatedAndGetsItsSyncSettings() throws Exception {
        // This permission is what enables the vendor API path; the refusal test leaves it out.
        shadowOf(app).grantPermissions("android.permission.sec.MDM_SECURITY");
        AppDriver.launch();
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Exchange", task("Native", true)).status);
        AppDriver.settle();
        Account account = samsungAccount();
        assertEquals("kari@corp.example", account.mEmailAddress);
        assertTrue(account.mSyncCalendar);
        assertTrue(!account.mSyncContacts);
        // The task sent a peak schedule of 3 but the account holds 10, so the app translates the
        // value instead of copying it.
        assertEquals(10, account.mPeakSyncSchedule);
    }

    @Test
    public void withoutAVendorApiOrMailClientTheTaskIsRefused() throws Exception {
        AppDriver.launch();
        // No permission and no mail client installed: the task must end with status 101007, not 0.
        assertEquals(Integer.valueOf(101007), AppDriver.runTask(server, "Exchange", task("Any", true)).status);
    }

    @Test
    public void withoutThePasswordTheRowAsksForItAndFinishesTheSetup() throws Exception {
        shadowOf(app).grantPermissions("android.permission.sec.MDM_SECURITY");
        Activity main = AppDriver.launch();
        DmServer.Report asked = AppDriver.runTask(server, "Exchange", task("Native", false));
        // Without the password the first report is 101003, not 0, and the setup waits for the
        // user.
        assertEquals(Integer.valueOf(101003), asked.status);
        // Another task runs before the user gives the password; the setup still reports as the Exchange task.
        AppDriver.runTask(server, "Status", "");
        enterPasswordInTheRow(main);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three reports in all: the Exchange task, the Status task, then the finished
                // setup.
                return server.getReports().size() == 3;
            }
        });
        assertEquals(Integer.valueOf(0), server.getReports().get(2).status);
        // The finished setup reports under the original Exchange task's session key, even though
        // another task ran in between.
        assertEquals(asked.sessionKey, server.getReports().get(2).sessionKey);
        assertEquals("pw", samsungAccount().mPassword);
    }

    @Test
    public void theMailClientRegistersGetsItsConfigurationAndCompletesIt() throws Exception {
        PackageInfo touchDown = new PackageInfo();
        touchDown.packageName = "com.nitrodesk.droid20.nitroid";
        touchDown.signatures = new Signature[] { new Signature(TDCommunicationService.SIGNATURE_NITRODESK_TOUCHDOWN) };
        // Installs a package carrying the signature constant from TDCommunicationService so the
        // app sees the mail client as present.
        shadowOf(app.getPackageManager()).installPackage(touchDown);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(touchDown.packageName, "com.garravel.android.aidl.MDMAgentService"), agent);
        Activity main = AppDriver.launch();
        assertEquals(Integer.valueOf(101003), AppDriver.runTask(server, "Exchange", task("NitroDesk", false)).status);
        enterPasswordInTheRow(main);
        AppDriver.settle();
        // Entering the password makes the app register with the agent first.
        assertEquals("register 0", agentCalls.get(0));

        // The mail client binds the app's service and registers, calling as its own app.
        shadowOf(app.getPackageManager()).setPackagesForUid(10123, touchDown.packageName);
        // Maps uid 10123 to the client's package and makes it the calling uid, so the service sees
        // the call as coming from that package.
        ShadowBinder.setCallingUid(10123);
        IMDMClientService client = IMDMClientService.Stub.asInterface(
                Robolectric.buildService(TDCommunicationService.class).create().get().onBind(new Intent()));
        RegisterRequest registration = new RegisterRequest();
        registration.agentPackageName = touchDown.packageName;
        registration.agentServiceClassName = "com.garravel.android.aidl.MDMAgentService";
        registration.clientName = "NitroDesk";
        assertEquals(0, client.doRegister(registration).code);
        client.requestConfig();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                int configs = 0;
                for (String call : new ArrayList<String>(agentCalls)) {
                    configs += call.contains("<Email>kari@corp.example</Email><Server>mail.corp.example</Server>") ? 1 : 0;
                }
                // Waits for at least two commands carrying the account's address and server, not
                // just one.
                return configs >= 2;
            }
        });

        client.configComplete("1");
        String queue = config.getStringValue("setupExchange");
        // The stored queue has an empty "setup" array but still mentions the address; the message
        // shows the queue if the check fails.
        assertTrue(queue, queue.contains("\"setup\":[]") && queue.contains("kari@corp.example"));
    }
}
