/*
 * Builds the XML body of a GetTask request under a TMK root, capturing device and app state at
 * construction. The constructor injects Config, DeviceManager and Functions, then copies stored
 * identifiers and keys from Config. It turns boolean settings and checks into 0 or 1, and records
 * root status, package name and whether the device can be locked. The Play services and location
 * flags start at 0 and are raised when their checks pass, and the two public setters let callers
 * override them later.
 */
package no.evromex.fmdm.models.request;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.RootHelper;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TMK")
public class GetTaskRequest {
    /**
     * Sent as the Action element of every request built here.
     */
    private static final String ACTION = "GetTask";

    @Inject
    Config mConfig;

    @Inject
    DeviceManager mDeviceManager;

    @Inject
    Functions mFunctions;

    /**
     * Unlike the other elements this one is required, so the constructor always creates it.
     */
    @Element(name = "Request")
    InnerRequest mInnerRequest;

    public GetTaskRequest() {
        // Creating the inner request before injection works because it needs no injected fields.
        // The lines below need all three.
        mInnerRequest = new InnerRequest();
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        mInnerRequest.mClientVersion = mFunctions.getClientVersionFull();
        // This class passes true to getUUID, where the other requests here pass false.
        mInnerRequest.mImei = mConfig.getUUID(true);
        mInnerRequest.mImsi = mConfig.getStringValue("key_imsi_v2");
        mInnerRequest.mIccid = mConfig.getStringValue("key_iccid_v2");
        mInnerRequest.mDeviceKey = mConfig.getStringValue("key_devicekey");
        mInnerRequest.mLastSessionKey = mConfig.getStringValue("key_sessionkey");
        // Booleans become Integers because the XML carries them as 1 or 0. For example, a roaming
        // device sends Roaming 1.
        mInnerRequest.mIsRoaming = mConfig.getBooleanValue("key_isroaming") ? 1 : 0;
        mInnerRequest.mIsDeviceAdminEnabled = mConfig.getBooleanValue("keyIsDeviceAdminEnabled") ? 1 : 0;
        mInnerRequest.mGcmToken = mConfig.getStringValue("key_gcm_reg_id");
        mInnerRequest.mSimWhitelistVersion = mConfig.getStringValue("key_simchange_whitelist_version");
        // Uses RootHelper's Generic check method, and a true result maps to IsRooted 1.
        mInnerRequest.mIsRooted = RootHelper.isDeviceRooted(RootHelper.RootCheckMethod.Generic) ? 1 : 0;
        mInnerRequest.mPackageName = FMDMApplication.getAppContext().getPackageName();
        mInnerRequest.mIsDeviceLockable = mDeviceManager.isDeviceLockable() ? 1 : 0;

        if(mFunctions.hasGooglePlayServices()) {
            mInnerRequest.setPlayServicesAvailable(1);
        }

        if(Functions.isLocationEnabled(FMDMApplication.getAppContext())) {
            mInnerRequest.setLocationAvailableStatus(1);
        }
    }

    public void setPlayServicesAvailable(Integer playServicesAvailable) {
        mInnerRequest.setPlayServicesAvailable(playServicesAvailable);
    }

    public void setLocationAvailableStatus(Integer locationAvailableStatus) {
        mInnerRequest.setLocationAvailableStatus(locationAvailableStatus);
    }

    static class InnerRequest {
        @Element(name = "ClientVersion", required = false)
        String mClientVersion;

        @Element(name = "IMEI", required = false)
        String mImei;

        @Element(name = "IMSI", required = false)
        String mImsi;

        /**
         * The constructor never sets this, so it goes out as 0.
         */
        @Element(name = "SmsEnabled", required = false)
        Integer mIsSmsEnabled = 0;

        @Element(name = "Action", required = false)
        String mAction = ACTION;

        @Element(name = "SIMWhiteListVersion", required = false)
        String mSimWhitelistVersion;

        @Element(name = "DeviceKey", required = false)
        String mDeviceKey;

        @Element(name = "ICCID", required = false)
        String mIccid;

        @Element(name = "DeviceAdminEnabled", required = false)
        Integer mIsDeviceAdminEnabled;

        @Element(name = "Roaming", required = false)
        Integer mIsRoaming;

        @Element(name = "LastSessionKey", required = false)
        String mLastSessionKey;

        @Element(name = "GCMToken", required = false)
        String mGcmToken;

        /**
         * These two keep the 0 default unless the constructor's checks or the outer setters change
         * them.
         */
        @Element(name = "PlayServicesAvailable", required = false)
        Integer playServicesAvailable = 0;

        @Element(name = "LocationAvailableStatus", required = false)
        Integer locationAvailableStatus = 0;

        @Element(name = "IsRooted", required = false)
        Integer mIsRooted;

        @Element(name = "PackageName", required = false)
        String mPackageName;

        @Element(name = "IsDeviceLockable", required = false)
        Integer mIsDeviceLockable;

        public void setPlayServicesAvailable(Integer playServicesAvailable) {
            this.playServicesAvailable = playServicesAvailable;
        }

        public void setLocationAvailableStatus(Integer locationAvailableStatus) {
            this.locationAvailableStatus = locationAvailableStatus;
        }
    }
}
