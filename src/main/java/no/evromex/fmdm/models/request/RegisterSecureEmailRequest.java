/*
 * Builds the XML body for registering a secure email address: a TMK root holding a Request element
 * whose children come from InnerRequest. The constructor injects Config, Functions and
 * DeviceManager, then fills in device and client details plus the email passed in.
 * setGlobalSecurityCode may be called afterwards to add the encoded code; without that call the
 * field stays null.
 */
package no.evromex.fmdm.models.request;

import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TMK")
public class RegisterSecureEmailRequest {

    @Inject
    Config mConfig;
    @Inject
    Functions mFunctions;
    @Inject
    DeviceManager mDeviceManager;
    @Element(name = "Request", required = false)
    InnerRequest innerRequest;


    /**
     * Injection has to come first because mFunctions, mConfig and mDeviceManager are used straight
     * after. A null secureEmail is stored as is, which the optional SecureEmail element permits.
     */
    public RegisterSecureEmailRequest(String secureEmail) {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);

        this.innerRequest = new InnerRequest();
        this.innerRequest.mClientVersion = mFunctions.getClientVersionFull(FMDMApplication.getAppContext());
        this.innerRequest.mIMSI = mConfig.getStringValue("key_imsi_v2");

        this.innerRequest.mICCID = mConfig.getStringValue("key_iccid_v2");
        this.innerRequest.mIsRooted = mConfig.getBooleanValue("key_isdevice_rooted");
        this.innerRequest.mGCMToken = mConfig.getStringValue("key_gcm_reg_id");
        this.innerRequest.mPackageName = FMDMApplication.getAppContext().getPackageName();
        this.innerRequest.mIsDeviceLockable = mDeviceManager.isDeviceLockable();

        this.innerRequest.imei = mConfig.getUUID(false);
        this.innerRequest.deviceKey = mConfig.getStringValue("key_devicekey");
        this.innerRequest.language = Locale.getDefault().toString();
        this.innerRequest.email = secureEmail;
    }

    public void setGlobalSecurityCode(String globalSecurityCode){
        // Unlike the global request, no security key is involved here. The one-argument encoding
        // is always used, and surrounding whitespace is stripped before the result is stored.
        this.innerRequest.globalSecurityCode = mFunctions.encodeGlobalSecurityCode(globalSecurityCode).trim();
    }

    /**
     * Package-private and private fields are mixed here, and the outer constructor assigns both
     * kinds directly, which Java allows for a nested class.
     */
    static class InnerRequest{

        @Element(name = "Action", required = false)
        String action="RegisterSecureEmail";

        @Element(name = "SecureEmail", required = false)
        private String email;

        @Element(name = "IMEI", required = false)
        String imei;

        @Element(name = "DeviceKey", required = false)
        String deviceKey;

        @Element(name = "Language", required = false)
        String language;

        @Element(name = "GlobalSecurityCode", required = false)
        String globalSecurityCode;

        @Element(name = "ClientVersion", required = false)
        private String mClientVersion;
        @Element(name = "IMSI", required = false)
        private String mIMSI;
        @Element(name = "ICCID", required = false)
        private String mICCID;
        @Element(name = "IsRooted", required = false)
        private Boolean mIsRooted;
        @Element(name = "GCMToken", required = false)
        private String mGCMToken;
        @Element(name = "PackageName", required = false)
        private String mPackageName;
        @Element(name = "IsDeviceLockable", required = false)
        private Boolean mIsDeviceLockable;


    }
}
