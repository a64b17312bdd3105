/*
 * Turns a status response into list rows: one DeviceItem per device, then one SimItem per SIM.
 * Only the device whose IMEI equals this device's UUID gets a user-task list. That list is built
 * from device-manager state, the install, uninstall and exchange queues stored as JSON in config,
 * config flags, and the response's EULA fields. The getters fill gaps: the active count falls back
 * to the device list size, and the timestamp to the current time.
 */
package no.talrimex.sikkermobil.events;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import no.evromex.fmdm.models.DeviceItem;
import no.evromex.fmdm.models.SimItem;
import no.evromex.fmdm.models.UserTask;
import no.evromex.fmdm.models.response.Device;
import no.evromex.fmdm.models.response.GetStatusResponse;
import no.evromex.fmdm.models.response.SIM;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.IItem;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.global.ExchangeQueue;
import no.talrimex.sikkermobil.global.ExchangeSettings;
import no.talrimex.sikkermobil.global.InstallApk;
import no.talrimex.sikkermobil.global.InstallQueue;
import no.talrimex.sikkermobil.global.UninstallApk;
import no.talrimex.sikkermobil.global.UninstallQueue;
import no.talrimex.sikkermobil.helpers.FlavorHelper;
import no.talrimex.sikkermobil.helpers.SamsungEASHelper;

/**
 * The account's devices and SIMs from a status answer, as list rows.
 */
public class StatusDataUpdatedEvent extends BaseEvent {
    private final GetStatusResponse mResponse;

    public StatusDataUpdatedEvent(GetStatusResponse response) {
        mResponse = response;
    }

    /**
     * Returned as is, so it may be null.
     */
    public Integer getMaxAllowedDevices() {
        return mResponse.getMaxAllowedDevices();
    }

    public int getActiveDevices() {
        Integer active = mResponse.getActiveDevices();
        // A response without activeDevices that lists 3 devices reports 3.
        return active != null ? active : getDevices().size();
    }

    private List<Device> getDevices() {
        // A null list becomes empty, so loops see zero devices rather than null.
        return mResponse.getDevices() != null ? mResponse.getDevices() : new ArrayList<Device>();
    }

    public long getTimestamp() {
        Long timestamp = mResponse.getTimestamp();
        // Without a server timestamp, the current wall-clock time in milliseconds is used.
        return timestamp != null ? timestamp : System.currentTimeMillis();
    }

    /**
     * What the user still has to do on this device, most urgent first: device admin, screen lock,
     * unknown sources for a queued APK, the queued installs and removals, Exchange accounts waiting
     * for a password, secure e-mail, the location terms and the Samsung licence.
     */
    private List<UserTask> getUserTasks() {
        Context context = FMDMApplication.getAppContext();
        List<UserTask> tasks = new ArrayList<UserTask>();
        // The else-if makes the two tasks exclusive: the screen-lock task appears only once admin
        // is active.
        if (!mDeviceManager.isAdminActive()) {
            tasks.add(task(UserTask.TaskType.EnableDeviceAdmin, R.string.task_device_admin, null));
        } else if (!mDeviceManager.isActivePasswordSufficient()) {
            tasks.add(task(UserTask.TaskType.EnableScreenLock, R.string.task_screen_lock, null));
        }
        try {
            // Missing values read as 0, meaning not allowed.
            boolean unknownSources = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 0;
            // A JSONException in any of the three queue parses skips the rest of them, keeping
            // rows already added.
            for (InstallApk apk : new InstallQueue(mConfig.getStringValue("keyInstallApks")).installList) {
                // For queue [market A, file B, file C] with the setting off, the tasks are Install
                // A, EnableUnknownSources, Install B, Install C. Setting the flag keeps that task
                // to one.
                if (!apk.isMarketApk() && !unknownSources) {
                    tasks.add(task(UserTask.TaskType.EnableUnknownSources, R.string.task_unknown_sources, null));
                    unknownSources = true;
                }
                tasks.add(task(UserTask.TaskType.Install, R.string.task_install, apk.uid));
            }
            for (UninstallApk apk : new UninstallQueue(mConfig.getStringValue("keyUnInstallApks")).uninstallList) {
                tasks.add(task(UserTask.TaskType.Uninstall, R.string.task_uninstall, apk.uid));
            }
            for (ExchangeSettings settings : new ExchangeQueue(mConfig.getStringValue("setupExchange")).setupList) {
                tasks.add(task(UserTask.TaskType.Exchange, R.string.task_exchange, settings.mEmailAddress));
            }
        } catch (JSONException e) {
            if (mLogger != null) {
                mLogger.log(getClass(), "getUserTasks: " + e);
            }
        }
        // The secure-email task applies only to the SIKKERMOBIL product, and only until
        // key_has_secure_email is true.
        if (FlavorHelper.getProduct().equals(Constants.Product.SIKKERMOBIL) && !mConfig.getBooleanValue("key_has_secure_email")) {
            tasks.add(task(UserTask.TaskType.SecureEmail, R.string.task_secure_email, null));
        }
        Integer eulaStatus = mResponse.getLocationEULAStatus();
        // Shown when a EULA URL exists and the status is null or 0.
        if (!TextUtils.isEmpty(mResponse.getLocationEULAUrl()) && (eulaStatus == null || eulaStatus == 0)) {
            UserTask eula = task(UserTask.TaskType.AcceptLocationEula, R.string.task_location_eula, null);
            eula.putToDataMap("key_show_location_eula", true);
            eula.putToDataMap("key_show_location_eula_url", mResponse.getLocationEULAUrl());
            eula.putToDataMap("key_eula_status", 0);
            tasks.add(eula);
        }
        // The licence task needs both the signature check for that permission and
        // key_license_active not yet true.
        if (SamsungEASHelper.isSamsungSigned(context, "android.permission.sec.MDM_SECURITY")
                && !mConfig.getBooleanValue("key_license_active")) {
            tasks.add(task(UserTask.TaskType.AcceptSamsungEula, R.string.task_samsung_eula, null));
        }
        return tasks;
    }

    private static UserTask task(UserTask.TaskType type, int title, String data) {
        // The title comes from the string resource, and the same data value fills two argument
        // positions.
        return new UserTask(type, FMDMApplication.getAppContext().getString(title), data, null, data);
    }

    public List<IItem> getData() {
        List<IItem> rows = new ArrayList<IItem>();
        for (Device device : getDevices()) {
            // getUserTasks is built anew for every device that matches, since equals is called on
            // the UUID and a null IMEI simply does not match.
            boolean thisDevice = mConfig.getUUID(false).equals(device.getImei());
            rows.add(new DeviceItem(device.getModel(), device.getStatus(), device.getDeviceId(), device.getIsFlagged(),
                    thisDevice ? getUserTasks() : null));
        }
        // A null SIM list adds no SIM rows.
        if (mResponse.getSims() != null) {
            for (SIM sim : mResponse.getSims()) {
                rows.add(new SimItem(sim));
            }
        }
        return rows;
    }
}
