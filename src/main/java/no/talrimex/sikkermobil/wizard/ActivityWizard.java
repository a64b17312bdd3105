/*
 * Drives enrolment as one activity that swaps step fragments into one container and reacts to bus
 * events. These are both the fragments' button events and the server responses to the requests it
 * posts. What it collects along the way lives in fields: the registration method, the one-time
 * code and its retry count, the location EULA address, the chosen security code and whether to
 * offer a reset. Each handler therefore relies on the earlier steps having run. After the final
 * enrol call succeeds, the main screen opens and the wizard closes.
 */
package no.talrimex.sikkermobil.wizard;

import android.accounts.AccountManager;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.EnrollRequest;
import no.evromex.fmdm.models.request.EulaReport;
import no.evromex.fmdm.models.request.FinalizeEnrollRequest;
import no.evromex.fmdm.models.request.MonaAuthenticationRequest;
import no.evromex.fmdm.models.request.RegisterGlobalSecurityCodeRequest;
import no.evromex.fmdm.models.request.ValidateOTPRequest;
import no.evromex.fmdm.models.response.EnrollResponse;
import no.evromex.fmdm.models.response.FinalizeEnrollResponse;
import no.evromex.fmdm.models.response.MonaResponse;
import no.evromex.fmdm.models.response.RegisterGlobalSecurityCodeResponse;
import no.evromex.fmdm.models.response.ValidateOTPResponse;
import no.talrimex.sikkermobil.ActivityMainActionbar;
import no.talrimex.sikkermobil.BaseActionBarActivity;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.ChangeMonaStatusTextEvent;
import no.talrimex.sikkermobil.events.FragmentEulaNextClickedEvent;
import no.talrimex.sikkermobil.events.FragmentOtpNextClickedEvent;
import no.talrimex.sikkermobil.events.FragmentRegisterNextClickedEvent;
import no.talrimex.sikkermobil.events.FragmentSecurityConfirmNextClickedEvent;
import no.talrimex.sikkermobil.events.FragmentSecurityNextClickedEvent;
import no.talrimex.sikkermobil.events.FragmentWelcomeNextClickedEvent;
import no.talrimex.sikkermobil.events.GcmRegisteredEvent;
import no.talrimex.sikkermobil.events.GcmRegisteredFailedEvent;
import no.talrimex.sikkermobil.events.GooglePlayServicesInstalledEvent;
import no.talrimex.sikkermobil.events.MonaAuthenticationFailed;
import no.talrimex.sikkermobil.events.NextButtonEnableEvent;
import no.talrimex.sikkermobil.events.PasswordChangedEvent;
import no.talrimex.sikkermobil.events.PushInitEvent;
import no.talrimex.sikkermobil.events.RegisterGcmEvent;
import no.talrimex.sikkermobil.events.RegisterGlobalSecurityCodeFailed;
import no.talrimex.sikkermobil.events.ShowEnableWifiButtonEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.ShowResetSecurityCodeEvent;
import no.talrimex.sikkermobil.events.ShowWaitingForGCMStatusEvent;
import no.talrimex.sikkermobil.events.StartAddAccountEvent;
import no.talrimex.sikkermobil.events.StartEnableDeviceadminEvent;
import no.talrimex.sikkermobil.events.StartRegisterGcmEvent;
import no.talrimex.sikkermobil.events.StartScreenLockEvent;
import no.talrimex.sikkermobil.events.StartUpdateGooglePlayServicesEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.events.WifiConnectionChangedEvent;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.helpers.NetworkHelper;
import no.talrimex.sikkermobil.helpers.ScheduleHelper;
import no.talrimex.sikkermobil.helpers.StringHelper;
import no.talrimex.sikkermobil.wizard.steps.FragmentDeviceadmin;
import no.talrimex.sikkermobil.wizard.steps.FragmentEula;
import no.talrimex.sikkermobil.wizard.steps.FragmentGoogle;
import no.talrimex.sikkermobil.wizard.steps.FragmentOTP;
import no.talrimex.sikkermobil.wizard.steps.FragmentRegister;
import no.talrimex.sikkermobil.wizard.steps.FragmentScreenLock;
import no.talrimex.sikkermobil.wizard.steps.FragmentSecurity;
import no.talrimex.sikkermobil.wizard.steps.FragmentSecurityConfirm;
import no.talrimex.sikkermobil.wizard.steps.FragmentWelcome;

/**
 * The registration wizard: welcome (phone number, e-mail address or automatic number
 * detection) -> Google account, Play services and push registration -> number or address ->
 * one-time code -> EULA -> device admin -> screen lock -> security code -> confirm -> finalize.
 */
public class ActivityWizard extends BaseActionBarActivity {
    /**
     * Request codes for onActivityResult; REQUEST_GOOGLE is shared by adding an account and by
     * updating Play services, and both lead back to the same check.
     */
    private static final int REQUEST_DEVICE_ADMIN = 1;
    private static final int REQUEST_GOOGLE = 2;

    @Inject MainThreadBus mBus;
    @Inject Config mConfig;
    @Inject DeviceManager mDeviceManager;
    @Inject Functions mFunctions;
    @Inject ILog mLogger;

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /**
     * The checked radio button's id from the welcome step, compared with R.id values; a failed
     * automatic detection switches it to the phone-number id.
     */
    private int mRegistrationMethod;
    private String mOtp;
    /**
     * Counts rejected codes and is passed to each showing of the code step; nothing resets it, so
     * it grows across the whole wizard.
     */
    private int mOtpRetries;
    /**
     * Null or empty when the server sent no location EULA; this decides both the EULA step's extra
     * option and whether a EulaReport is sent.
     */
    private String mLocationEulaUrl;
    private String mSecurityCode;
    /**
     * Becomes true after a security code registration is refused and stays true for every later
     * security step.
     */
    private boolean mShowReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);
        // On recreation the fragment manager restores the current step, so only a fresh start
        // shows the welcome step.
        if (savedInstanceState == null) {
            show(new FragmentWelcome(), null);
        }
    }

    /** Shows the step at once, so that the events posted next reach it. */
    private void show(Fragment step, Bundle arguments) {
        // Every step gets a non-null Bundle, so fragments can read their arguments without a null
        // check.
        step.setArguments(arguments != null ? arguments : new Bundle());
        // Allowing state loss lets a response that arrives after onSaveInstanceState still switch
        // steps instead of throwing IllegalStateException, though such a change can be lost if the
        // activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_wizard, step).commitNowAllowingStateLoss();
    }

    /**
     * Shared error path: hides the spinner, shows the message and re-enables Next so the user can
     * try the same step again.
     */
    private void feedback(int message) {
        mBus.post(new ShowProgressSpinnerEvent(false));
        mBus.post(new UserFeedbackEvent(getString(message)));
        mBus.post(new NextButtonEnableEvent(true));
    }

    // ---- Welcome and Google ----

    @Subscribe
    public void onWelcomeNext(FragmentWelcomeNextClickedEvent event) {
        mRegistrationMethod = event.getRegistrationMethod();
        // 0 means no push registration error yet, which lets checkGoogle start registration on its
        // own.
        checkGoogle(0);
    }

    /** Shows what the device still lacks for pushes; with everything there, registers for them. */
    private void checkGoogle(int gcmError) {
        // Any account of the com.google type counts; which one is not examined.
        boolean account = AccountManager.get(this).getAccountsByType(GOOGLE_ACCOUNT_TYPE).length > 0;
        boolean playServices = mFunctions.hasGooglePlayServices();
        Bundle args = new Bundle();
        args.putBoolean("key_google_account", account);
        args.putBoolean("key_google_play_services", playServices);
        args.putInt("key_gcm_error", gcmError);
        show(new FragmentGoogle(), args);
        // Registration starts on its own only when nothing is missing and no error was reported;
        // after a failure (gcmError 1) the step stays until the user retries through
        // StartRegisterGcmEvent.
        if (account && playServices && gcmError == 0) {
            mBus.post(new RegisterGcmEvent());
        }
    }

    @Subscribe
    public void onStartAddAccount(StartAddAccountEvent event) {
        // Opens the system add-account screen filtered to Google accounts; the return arrives in
        // onActivityResult as REQUEST_GOOGLE.
        startActivityForResult(new Intent(Settings.ACTION_ADD_ACCOUNT)
                .putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { GOOGLE_ACCOUNT_TYPE }), REQUEST_GOOGLE);
    }

    @Subscribe
    public void onStartUpdateGooglePlayServices(StartUpdateGooglePlayServicesEvent event) {
        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")),
                REQUEST_GOOGLE);
    }

    @Subscribe
    public void onGooglePlayServicesInstalled(GooglePlayServicesInstalledEvent event) {
        checkGoogle(0);
    }

    @Subscribe
    public void onStartRegisterGcm(StartRegisterGcmEvent event) {
        // On a manual retry, the step shows its waiting state before registration is requested
        // again.
        mBus.post(new ShowWaitingForGCMStatusEvent());
        mBus.post(new RegisterGcmEvent());
    }

    @Subscribe
    public void onGcmRegisteredFailed(GcmRegisteredFailedEvent event) {
        // Redraws the Google step with error 1, which stops checkGoogle from retrying registration
        // by itself.
        checkGoogle(1);
    }

    @Subscribe
    public void onGcmRegistered(GcmRegisteredEvent event) {
        // After push registration, the automatic method returns to the welcome step to show
        // detection status, and every other method goes on to entering a number or address.
        if (mRegistrationMethod == R.id.rb_automatic) {
            show(new FragmentWelcome(), null);
            if (NetworkHelper.isConnectedToWifi(this)) {
                // Automatic number detection works over the mobile network only.
                mConfig.setValue("key_dis_wif_mon", true);
                // Detection does not start while Wi-Fi is on; onWifiConnectionChanged starts it
                // once Wi-Fi disconnects.
                mBus.post(new ChangeMonaStatusTextEvent(getString(R.string.wizard_mona_wifi_off)));
            } else {
                startMona();
            }
        } else {
            Bundle args = new Bundle();
            args.putInt("key_registration_method", mRegistrationMethod);
            show(new FragmentRegister(), args);
        }
    }

    // ---- Automatic number detection ----

    @Subscribe
    public void onWifiConnectionChanged(WifiConnectionChangedEvent event) {
        // Reacts only to a disconnect while the automatic method is chosen, and each such event
        // sends a new detection request.
        if (!event.isConnected() && mRegistrationMethod == R.id.rb_automatic) {
            mBus.post(new ShowEnableWifiButtonEvent(true));
            startMona();
        }
    }

    private void startMona() {
        mBus.post(new ChangeMonaStatusTextEvent(getString(R.string.wizard_mona_detecting)));
        // The answer arrives as a MonaResponse or a MonaAuthenticationFailed event.
        mBus.post(new MonaAuthenticationRequest());
    }

    @Subscribe
    public void onMonaCode(MonaResponse response) {
        // The detected code is kept and later passed to the code step as key_otp; enrolment is
        // requested with no number or address set.
        mOtp = response.getCode();
        mBus.post(new EnrollRequest());
    }

    @Subscribe
    public void onMonaFailed(MonaAuthenticationFailed event) {
        // Falls back to entering a phone number by hand, and every later step sees the
        // phone-number method.
        mRegistrationMethod = R.id.rb_phonenumber;
        Bundle args = new Bundle();
        args.putInt("key_registration_method", mRegistrationMethod);
        show(new FragmentRegister(), args);
        mBus.post(new ChangeMonaStatusTextEvent(getString(R.string.wizard_mona_failed)));
    }

    // ---- Number or address, one-time code ----

    @Subscribe
    public void onRegisterNext(FragmentRegisterNextClickedEvent event) {
        EnrollRequest request = new EnrollRequest();
        // The single entered value is sent as the MSISDN for the phone-number method and as the
        // e-mail address for any other method.
        if (mRegistrationMethod == R.id.rb_phonenumber) {
            request.setMsisdn(event.getRegistrationId());
        } else {
            request.setEmail(event.getRegistrationId());
        }
        mBus.post(new ShowProgressSpinnerEvent(true));
        mBus.post(request);
    }

    @Subscribe
    public void onEnrolled(EnrollResponse response) {
        // A transport error or any non-zero status is a failure, while a null status with no error
        // counts as success; for example, status 3 shows the generic error and keeps the current
        // step.
        if (response.getRetrofitError() != null || (response.getStatus() != null && response.getStatus() != 0)) {
            feedback(R.string.network_unknown_error);
            return;
        }
        mBus.post(new ShowProgressSpinnerEvent(false));
        // Kept until the code is accepted, when it decides the EULA step's content.
        mLocationEulaUrl = response.getLocationEULAUrl();
        showOtp();
    }

    private void showOtp() {
        Bundle args = new Bundle();
        // Each showing passes the current retry count, the method and any detected code.
        args.putInt("key_otp_retires", mOtpRetries);
        args.putInt("key_registration_method", mRegistrationMethod);
        args.putString("key_otp", mOtp);
        show(new FragmentOTP(), args);
    }

    @Subscribe
    public void onOtpNext(FragmentOtpNextClickedEvent event) {
        mBus.post(new ShowProgressSpinnerEvent(true));
        mBus.post(new ValidateOTPRequest(event.getOtp()));
    }

    @Subscribe
    public void onOtpValidated(ValidateOTPResponse response) {
        // A transport error gives the generic message, whereas a non-zero status below is treated
        // as a wrong code.
        if (response.getError() != null) {
            feedback(R.string.network_unknown_error);
            return;
        }
        mBus.post(new ShowProgressSpinnerEvent(false));
        if (response.getStatus() != null && response.getStatus() != 0) {
            // A rejected code raises the count and drops any detected code, so it is not passed to
            // the step again.
            mOtpRetries++;
            mOtp = null;
            showOtp();
            return;
        }
        Bundle args = new Bundle();
        // For example, a present URL gives true plus the URL, and a null or empty one gives false.
        args.putBoolean("key_show_location_eula", !TextUtils.isEmpty(mLocationEulaUrl));
        args.putString("key_show_location_eula_url", mLocationEulaUrl);
        show(new FragmentEula(), args);
    }

    /** The bootstrap push: the server's keys for this device. */
    @Subscribe
    public void onPushInit(PushInitEvent event) {
        // Both keys are set with setValueLinked and committed once by commitValues; they are the
        // key_devicekey and key_serverkey values that a hand-over later sends to a sibling.
        mConfig.setValueLinked("key_devicekey", event.getDeviceKey());
        mConfig.setValueLinked("key_serverkey", event.getServerKey());
        mConfig.commitValues();
    }

    // ---- EULA, device admin, screen lock ----

    @Subscribe
    public void onEulaNext(FragmentEulaNextClickedEvent event) {
        // The location EULA answer is reported only when that EULA was offered.
        if (!TextUtils.isEmpty(mLocationEulaUrl)) {
            EulaReport report = new EulaReport();
            report.setLocationEULAStatus(event.getLocationEulaStatus());
            mBus.post(report);
        }
        nextAfterEula();
    }

    private void nextAfterEula() {
        // The gates are checked in order, so coming back here after any of them skips the ones
        // already met.
        if (!mDeviceManager.isAdminActive()) {
            show(new FragmentDeviceadmin(), null);
        } else if (!mDeviceManager.isActivePasswordSufficient()) {
            show(new FragmentScreenLock(), null);
        } else {
            showSecurity();
        }
    }

    @Subscribe
    public void onStartEnableDeviceadmin(StartEnableDeviceadminEvent event) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        // EXTRA_DEVICE_ADMIN names the admin component to activate, and the explanation is shown
        // on the system confirmation screen.
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceManager.getComponentName());
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                StringHelper.getCorrectProductString(R.string.device_manager_avtication_message));
        startActivityForResult(intent, REQUEST_DEVICE_ADMIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined admin request leaves the admin step on screen, while a granted one moves on
        // to the screen lock or security step.
        if (requestCode == REQUEST_DEVICE_ADMIN && mDeviceManager.isAdminActive()) {
            nextAfterEula();
        } else if (requestCode == REQUEST_GOOGLE) {
            // Back from adding a Google account or installing Play services.
            checkGoogle(0);
        }
    }

    @Subscribe
    public void onStartScreenLock(StartScreenLockEvent event) {
        // No result is awaited; the wizard moves on only when a PasswordChangedEvent arrives.
        startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
    }

    @Subscribe
    public void onPasswordChanged(PasswordChangedEvent event) {
        // Moves on only while the screen lock step is current, so a password change at any other
        // point does not jump the wizard forward.
        if (mDeviceManager.isAdminActive() && mDeviceManager.isActivePasswordSufficient()
                && getSupportFragmentManager().findFragmentById(R.id.fl_wizard) instanceof FragmentScreenLock) {
            showSecurity();
        }
    }

    // ---- Security code, finalize ----

    private void showSecurity() {
        show(new FragmentSecurity(), null);
        // Offers a reset only after an earlier registration of a code was refused.
        mBus.post(new ShowResetSecurityCodeEvent(mShowReset));
    }

    @Subscribe
    public void onSecurityNext(FragmentSecurityNextClickedEvent event) {
        // Held only in memory until the confirm step compares it.
        mSecurityCode = event.getSecurityCode();
        show(new FragmentSecurityConfirm(), null);
    }

    @Subscribe
    public void onSecurityConfirmNext(FragmentSecurityConfirmNextClickedEvent event) {
        // Exact string equality, so for example 1234 followed by 1243 shows the mismatch message
        // and restarts at the first entry.
        if (!event.getCode().equals(mSecurityCode)) {
            mBus.post(new UserFeedbackEvent(getString(R.string.security_codes_differ)));
            showSecurity();
            return;
        }
        RegisterGlobalSecurityCodeRequest request = new RegisterGlobalSecurityCodeRequest();
        // A security key already stored is sent along; without one, the code is sent alone.
        if (mConfig.hasKey("key_sk")) {
            request.setSecurityKey(mConfig.getStringValue("key_sk"));
        }
        request.setGlobalSecurityCode(mSecurityCode);
        mBus.post(new ShowProgressSpinnerEvent(true));
        mBus.post(request);
    }

    @Subscribe
    public void onSecurityCodeRegistered(RegisterGlobalSecurityCodeResponse response) {
        // The response is acted on only while the confirm step is shown, so one arriving at
        // another step does not finalize.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_wizard) instanceof FragmentSecurityConfirm) {
            // Stores the server's security key, which the hand-over reply later sends as key_sk,
            // before asking to finalize.
            mConfig.setValue("key_sk", response.getSecurityKey());
            mBus.post(new FinalizeEnrollRequest());
        }
    }

    @Subscribe
    public void onSecurityCodeFailed(RegisterGlobalSecurityCodeFailed event) {
        // From now on every security step offers the reset option.
        mShowReset = true;
        feedback(R.string.security_code_registered_before);
        showSecurity();
    }

    @Subscribe
    public void onFinalized(FinalizeEnrollResponse response) {
        // Same failure rule as the enrol response: a transport error or any non-zero status.
        if (response.getRetrofitError() != null || (response.getStatus() != null && response.getStatus() != 0)) {
            feedback(R.string.network_unknown_error);
            return;
        }
        mBus.post(new ShowProgressSpinnerEvent(false));
        // Marks enrolment finished before the schedule is set, then opens the main screen over any
        // earlier one and closes the wizard.
        mConfig.setValue("key_enrollstatus", Constants.EnrollStatus.FinalizedSuccess.name());
        // Sets up the client's schedule now that enrolment is marked finished.
        new ScheduleHelper(mConfig, mLogger).resetSchedule();
        startActivity(new Intent(this, ActivityMainActionbar.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
