/*
 * Robolectric tests that walk the registration wizard from the guide screen to the provisioned
 * main screen against a DmServer. start adds a Google account and the gms package, opens the
 * guide, presses register and keeps the wizard activity that this opens. The helpers then move
 * through the wizard by polling for each step's view (waitForStep), filling in fields (type) and
 * pressing next. registerAs covers the method and address steps and reads the one-time code from
 * the server's last message. finishWith takes the code through the terms, device admin, screen
 * lock and security code steps, and waitForMainScreen checks what was stored.
 */
package no.talrimex.sikkermobil.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.talrimex.sikkermobil.ActivityMainActionbar;
import no.talrimex.sikkermobil.AppDriver;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.receiver.DeviceAdmin;
import standin.DmServer;

/** A new user registers this device from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EnrolmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests use it to check what the wizard stored and the UUID the device is registered under on
     * the server.
     */
    private final Config config = new Config();
    private DmServer server;
    /**
     * The wizard activity that the guide started; every helper looks up its views here.
     */
    private Activity wizard;

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
        // The phone has a Google account and Play services.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@gmail.example", "com.google"));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        Activity guide = AppDriver.launch();
        guide.findViewById(R.id.ll_register).performClick();
        AppDriver.idle();
        // AppDriver.next returns the activity the guide started after the register click, which is
        // the wizard.
        wizard = AppDriver.next(guide);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls until the view exists and isShown is true, which also requires all of its ancestors to
     * be visible.
     */
    private void waitForStep(final int viewId) throws Exception {
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wizard.findViewById(viewId) != null && wizard.findViewById(viewId).isShown();
            }
        });
    }

    /**
     * Waits for the field's step first and then replaces its text, so typing a second code
     * overwrites the first.
     */
    private void type(int viewId, String text) throws Exception {
        waitForStep(viewId);
        ((EditText) wizard.findViewById(viewId)).setText(text);
    }

    /**
     * Idles after the click so the wizard's queued work runs before the next view lookup.
     */
    private void next() {
        wizard.findViewById(R.id.b_next).performClick();
        AppDriver.idle();
    }

    /** Welcome and Google, then the number or address; returns the one-time code sent to it. */
    private String registerAs(int method, String address) throws Exception {
        waitForStep(R.id.rg_registrationMethod);
        ((RadioButton) wizard.findViewById(method)).setChecked(true);
        next();
        type(R.id.et_register, address);
        next();
        waitForStep(R.id.et_otp);
        // The code is the first run of six digits in the server's last message to the address; the
        // assert fails if there is no such run.
        Matcher code = Pattern.compile("\\d{6}").matcher(server.lastMessageTo(address));
        assertTrue(code.find());
        return code.group();
    }

    /** From the one-time code to the provisioned main screen. */
    private void finishWith(String otp, String securityCode, String confirmCode) throws Exception {
        type(R.id.et_otp, otp);
        next();
        waitForStep(R.id.cb_accepted);
        // The location terms switch is drawn as on, as the step reports it when left untouched.
        assertTrue(((android.support.v7.widget.SwitchCompat) wizard.findViewById(R.id.sc_userAcceptance)).isChecked());
        ((android.support.v7.widget.SwitchCompat) wizard.findViewById(R.id.cb_accepted)).setChecked(true);
        next();
        waitForStep(R.id.tv_activateDeviceadminInfo);
        next();
        // The user turns device administration on in the system's screen.
        Intent addAdmin = shadowOf(wizard).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, addAdmin.getAction());
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, DeviceAdmin.class);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(wizard).receiveResult(addAdmin, Activity.RESULT_OK, null);
        waitForStep(R.id.tv_screenlock_info);
        next();
        // The screen-lock step starts the system's new-password screen; the test then marks the
        // password sufficient and sends ACTION_PASSWORD_CHANGED to the admin receiver itself.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(wizard).getNextStartedActivity().getAction());
        // ... and sets a screen lock.
        shadowOf(dpm).setActivePasswordSufficient(true);
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_PASSWORD_CHANGED).setComponent(admin));
        // The security code is typed on one step and the confirm code on the next; finishWith
        // checks nothing after that, so each test asserts its own outcome.
        type(R.id.et_code, securityCode);
        next();
        waitForStep(R.id.tv_security_info);
        type(R.id.et_code, confirmCode);
        next();
    }

    private void waitForMainScreen() throws Exception {
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wizard finishing marks the end; the activity it started must be the main
                // screen, and Config must be provisioned and hold a key_sk.
                return wizard.isFinishing();
            }
        });
        assertEquals(ActivityMainActionbar.class.getName(),
                shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(config.isProvisioned());
        assertNotNull(config.getStringValue("key_sk"));
    }

    @Test
    public void registeringWithAPhoneNumberReachesTheMainScreen() throws Exception {
        // With the server requiring location terms, the device must end with locationEulaStatus 1,
        // because finishWith leaves that switch on.
        server.setLocationEulaRequired(true);
        finishWith(registerAs(R.id.rb_phonenumber, "+4791234567"), "2468", "2468");
        waitForMainScreen();
        DmServer.Device device = server.getDevice(config.getUUID(false));
        assertEquals("+4791234567", device.account);
        assertEquals(device.deviceKey, config.getStringValue("key_devicekey"));
        assertEquals(device.serverKey, config.getStringValue("key_serverkey"));
        assertTrue(device.finalized);
        assertEquals(1, device.locationEulaStatus);
    }

    @Test
    public void registeringWithAnEmailAddressAfterAWrongCode() throws Exception {
        String code = registerAs(R.id.rb_email, "me@company.example");
        // Picks a six-digit code sure to differ from the real one: 000000, or 111111 when the real
        // code is 000000.
        type(R.id.et_otp, code.equals("000000") ? "111111" : "000000");
        next();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView info = (TextView) wizard.findViewById(R.id.tv_otp_info);
                // The OTP info text must end with the count of wrong tries, which is one here.
                return info != null && info.getText().toString().endsWith("Wrong tries so far: 1.");
            }
        });
        // finishWith types the right code over the wrong one and carries on from the OTP step.
        finishWith(code, "1357", "1357");
        waitForMainScreen();
        assertEquals("me@company.example", server.getDevice(config.getUUID(false)).account);
    }

    @Test
    public void aConfirmCodeThatDiffersIsRefused() throws Exception {
        // 2468 and 8642 differ, so after settling the latest dialog shows security_codes_differ,
        // the wizard stays on the security step and nothing is provisioned.
        finishWith(registerAs(R.id.rb_phonenumber, "+4791234567"), "2468", "8642");
        AppDriver.settle();
        assertEquals(wizard.getString(R.string.security_codes_differ),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(wizard.findViewById(R.id.tv_security_info).isShown());
        assertTrue(!config.isProvisioned());
    }

    @Test
    public void automaticNumberDetectionFillsInTheCode() throws Exception {
        // Automatic detection takes the number from the server's network MSISDN, and no address is
        // typed.
        server.setNetworkMsisdn("+4798765432");
        waitForStep(R.id.rg_registrationMethod);
        ((RadioButton) wizard.findViewById(R.id.rb_automatic)).setChecked(true);
        next();
        waitForStep(R.id.et_otp);
        // The OTP field already holds six characters without any typing, and next goes straight on
        // to the terms step.
        assertEquals(6, ((EditText) wizard.findViewById(R.id.et_otp)).getText().length());
        next();
        waitForStep(R.id.cb_accepted);
        assertEquals("+4798765432", server.getDevice(config.getUUID(false)).account);
    }

    @Test
    public void automaticNumberDetectionOnWifiAsksToTurnItOffThenFallsBackToTheNumber() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi as the active network, the wizard shows wizard_mona_wifi_off in
        // tv_mona_status.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitForStep(R.id.rg_registrationMethod);
        ((RadioButton) wizard.findViewById(R.id.rb_automatic)).setChecked(true);
        next();
        waitForText(R.id.tv_mona_status, R.string.wizard_mona_wifi_off);
        // Wi-Fi goes off; the mobile network finds no number.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Mobile is made active before the Wi-Fi disconnect broadcast; setNetworkMsisdn is not
        // called in this test, and the wizard must end up showing wizard_mona_failed in
        // tv_register_info.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.DISCONNECTED)));
        waitForText(R.id.tv_register_info, R.string.wizard_mona_failed);
    }

    /**
     * Waits for the view's step, then polls until the view's text exactly equals the string
     * resource.
     */
    private void waitForText(final int viewId, final int text) throws Exception {
        waitForStep(viewId);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wizard.getString(text).equals(((TextView) wizard.findViewById(viewId)).getText().toString());
            }
        });
    }

    @Test
    public void aForgottenSecurityCodeOfTheAccountIsResetByMail() throws Exception {
        // The server holds 9999 as this account's security code, unlike the 2468 typed, so the
        // wizard shows b_forgot.
        server.setSecurityCode("+4791234567", "9999");
        finishWith(registerAs(R.id.rb_phonenumber, "+4791234567"), "2468", "2468");
        waitForStep(R.id.b_forgot);
        wizard.findViewById(R.id.b_forgot).performClick();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The reset is confirmed by a server message to the account that starts with
                // Reset, and the device stays unprovisioned.
                return server.lastMessageTo("+4791234567").startsWith("Reset");
            }
        });
        assertTrue(!config.isProvisioned());
    }

    @Test
    public void withoutAGoogleAccountTheGoogleStepAsksForOneAndGoesOnOnceAdded() throws Exception {
        // With every account removed, next is pressed on the method step without choosing a
        // method, which leads to the Google step.
        for (Account account : AccountManager.get(app).getAccounts()) {
            AccountManager.get(app).removeAccountExplicitly(account);
        }
        waitForStep(R.id.rg_registrationMethod);
        next();
        waitForStep(R.id.b_activate_googleaccount);
        wizard.findViewById(R.id.b_activate_googleaccount).performClick();
        AppDriver.idle();
        // The button must start the system's add-account screen; adding an account on the shadow
        // and returning RESULT_OK moves the wizard on to the address step.
        Intent addAccount = shadowOf(wizard).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_ADD_ACCOUNT, addAccount.getAction());
        // The user adds an account and comes back.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@gmail.example", "com.google"));
        shadowOf(wizard).receiveResult(addAccount, Activity.RESULT_OK, null);
        waitForStep(R.id.et_register);
    }
}
