package no.talrimex.sikkermobil;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.models.request.GetStatusRequest;
import no.evromex.fmdm.models.request.LongPINRequest;
import no.evromex.fmdm.models.response.GetStatusResponse;
import no.evromex.fmdm.models.response.LongPINResponse;
import no.talrimex.sikkermobil.events.DeviceClickedEvent;
import no.talrimex.sikkermobil.events.DeviceUnbootstrappedEvent;
import no.talrimex.sikkermobil.events.GetStatusClickedEvent;
import no.talrimex.sikkermobil.events.GetStatusRequestFailedEvent;
import no.talrimex.sikkermobil.events.KeysHandedOverEvent;
import no.talrimex.sikkermobil.events.LicenseActivatedEvent;
import no.talrimex.sikkermobil.events.SamsungClientUnbootstrappedEvent;
import no.talrimex.sikkermobil.events.LongPINClickedEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.SimClickedEvent;
import no.talrimex.sikkermobil.events.StartRegistrationWizardEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.ScheduleHelper;
import no.talrimex.sikkermobil.receiver.HandoverRequestReceiver;
import no.talrimex.sikkermobil.receiver.HandoverResponseReceiver;
import no.talrimex.sikkermobil.helpers.StringHelper;
import no.talrimex.sikkermobil.wizard.ActivityWizard;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepAntivirus;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepCustomerService;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepFinish;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepMoreDevices;
import no.talrimex.sikkermobil.wizard.guidesteps.NewFragmentGuideStepWelcome;

/**
 * The launcher screen. Not provisioned: the guide pages, each with the way into the registration
 * wizard. Provisioned: the devices, the company app store and About, and the menu to Settings.
 */
public class ActivityMainActionbar extends BaseActionBarActivity {
    public static final String ACTION_DM_DISABLED = "no.evromex.tmkklient.ACTION_DM_DISABLED";
    public static final String ACTION_DM_SET_PASSWORD = "no.evromex.tmkklient.ACTION_DM_SET_PASSWORD";

    private static final int REQUEST_DEVICE = 1;

    private boolean mProvisioned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mProvisioned = mConfig.isProvisioned();
        final Fragment[] pages = mProvisioned
                ? new Fragment[] { new FragmentDevices(), new FragmentEnterpriseAppstore(), new FragmentAbout() }
                : new Fragment[] { new NewFragmentGuideStepWelcome(), new NewFragmentGuideStepAntivirus(),
                        new NewFragmentGuideStepMoreDevices(), new NewFragmentGuideStepCustomerService(),
                        new NewFragmentGuideStepFinish() };
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        handleStartupIntent(getIntent().getAction());
        if (!mProvisioned) {
            askSiblings("no.evromex.fmdm.HANDOVER_REQUEST_BROADCAST");
        }
    }

    /** Sends the request to each installed sibling app (Samsung clients of the same service). */
    private void askSiblings(String action) {
        for (String sibling : HandoverResponseReceiver.PACKAGE_NAMES) {
            if (Functions.isPackageInstalled(this, sibling)) {
                sendBroadcast(new Intent(action).setPackage(sibling).putExtra("handoverPN", getPackageName()));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleStartupIntent(intent.getAction());
    }

    /**
     * Acts on a device-admin warning, given by the intent or kept in Config "key_startupIntent"
     * while the screen was off, and then forgets the kept one.
     */
    private void handleStartupIntent(String action) {
        String stored = mConfig.getStringValue("key_startupIntent");
        if (!ACTION_DM_DISABLED.equals(action) && !ACTION_DM_SET_PASSWORD.equals(action)) {
            action = stored;
        }
        if (!TextUtils.isEmpty(stored)) {
            mConfig.setValue("key_startupIntent", Config.DEFAULT_STRING_VALUE);
        }
        if (ACTION_DM_DISABLED.equals(action)) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceManager.getComponentName());
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    StringHelper.getCorrectProductString(R.string.device_manager_avtication_message));
            startActivity(intent);
        } else if (ACTION_DM_SET_PASSWORD.equals(action)) {
            startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mProvisioned) {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, ActivityPreferences.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onGetStatusClicked(GetStatusClickedEvent event) {
        if (event.getForced() == 1) {
            mBus.post(new ShowProgressSpinnerEvent(true));
        }
        GetStatusRequest request = new GetStatusRequest(event.isUseShortTimeout());
        request.setForced(event.getForced());
        mBus.post(request);
    }

    @Subscribe
    public void onGetStatus(GetStatusResponse response) {
        mBus.post(new ShowProgressSpinnerEvent(false));
    }

    @Subscribe
    public void onGetStatusFailed(GetStatusRequestFailedEvent event) {
        mBus.post(new ShowProgressSpinnerEvent(false));
        mBus.post(new UserFeedbackEvent(getString(R.string.network_unknown_error)));
    }

    @Subscribe
    public void onLongPinClicked(LongPINClickedEvent event) {
        mBus.post(new ShowProgressSpinnerEvent(true));
        mBus.post(new LongPINRequest());
    }

    @Subscribe
    public void onLongPin(LongPINResponse response) {
        mBus.post(new ShowProgressSpinnerEvent(false));
        startActivity(new Intent(this, ActivityNewDevice.class)
                .putExtra(ActivityNewDevice.BUNDLE_KEY_LONGPIN, response.getLongPIN()));
    }

    @Subscribe
    public void onDeviceClicked(DeviceClickedEvent event) {
        startActivityForResult(new Intent(this, ActivityDeviceInfo.class)
                .putExtra(ActivityDeviceInfo.EXTRA_DEVICE_ID, event.getDeviceId()), REQUEST_DEVICE);
    }

    @Subscribe
    public void onSimClicked(SimClickedEvent event) {
        startActivityForResult(new Intent(this, ActivityDeviceInfo.class)
                .putExtra(ActivityDeviceInfo.EXTRA_DEVICE_ID, event.getSim().getDeviceId())
                .putExtra(ActivityDeviceInfo.EXTRA_MSISDN, event.getSim().getMsisdn()), REQUEST_DEVICE);
    }

    /**
     * A signed sibling handed its enrolment over: this app keeps the keys, security key, policy
     * and intervals, asks the sibling to give up its own enrolment and shows the main screen.
     */
    @Subscribe
    public void onKeysHandedOver(KeysHandedOverEvent event) {
        mConfig.setValueLinked("key_devicekey", event.deviceKey);
        mConfig.setValueLinked("key_serverkey", event.serverKey);
        if (!TextUtils.isEmpty(event.securityKey)) {
            mConfig.setValueLinked("key_sk", event.securityKey);
        }
        mConfig.setValueLinked("key_interval_roaming", event.roamingInterval);
        mConfig.setValueLinked("key_interval_roaming_enabled", event.roamingIntervalEnabled);
        mConfig.setValueLinked("key_interval", event.interval);
        mConfig.setValueLinked("key_interval_enabled", event.intervalEnabled);
        mConfig.setValueLinked("key_enrollstatus", Constants.EnrollStatus.FinalizedSuccess.name());
        mConfig.commitValues();
        if (mDeviceManager.isAdminActive()) {
            mDeviceManager.setPasswordPolicy(event.passwordQuality, event.passwordLength, event.maxFailedPasswords,
                    event.maxLockTimeout);
        }
        new ScheduleHelper(mConfig, mLogger).resetSchedule();
        askSiblings("no.evromex.fmdm.LOCAL_UNBOOTSTRAP_REQUEST_BROADCAST");
        recreate();
    }

    /** A signed sibling gave up its enrolment: it is removed once the status has been fetched. */
    @Subscribe
    public void onSamsungClientUnbootstrapped(SamsungClientUnbootstrappedEvent event) {
        for (String sibling : HandoverResponseReceiver.PACKAGE_NAMES) {
            try {
                if (event.isUnbootstrapped() && HandoverRequestReceiver.isSignedSibling(this, sibling)) {
                    GetStatusRequest request = new GetStatusRequest();
                    request.setUninstallSamsungPackageName(sibling);
                    mBus.post(request);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed.
            }
        }
    }

    @Subscribe
    public void onLicenseActivated(LicenseActivatedEvent event) {
        mBus.post(new ShowProgressSpinnerEvent(false));
        mBus.post(new UserFeedbackEvent(event.isActivated() ? getString(R.string.licence_activated)
                : getString(R.string.licence_refused, event.getErrorCode())));
    }

    /** This device has left the service: the app starts over with the guide. */
    @Subscribe
    public void onDeviceUnbootstrapped(DeviceUnbootstrappedEvent event) {
        startActivity(new Intent(this, ActivityMainActionbar.class));
    }

    @Subscribe
    public void onStartRegistrationWizard(StartRegistrationWizardEvent event) {
        startActivity(new Intent(this, ActivityWizard.class));
    }
}
