/*
 * Builds the XML body for registering a global security code: a TMK root wrapping a Request
 * element whose children are the fields of InnerRequest. The constructor fills device and client
 * details from Config, Functions and DeviceManager. setGlobalSecurityCode,
 * setOldGlobalSecurityCode and setSecurityKey add the code-related elements afterwards. Any
 * security key the caller supplies must be set before setGlobalSecurityCode, because that method
 * reads the key to choose which encoding to apply.
 */
package no.evromex.fmdm.models.request;

import android.text.TextUtils;

import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TMK")
public class RegisterGlobalSecurityCodeRequest {

    @Inject
    Functions mFunctions;
    @Inject
    DeviceManager mDeviceManager;
    @Inject
    Config mConfig;
    /**
     * This field has no annotation, so the caller can keep it on the object but it is never
     * written to the XML.
     */
    boolean fromSettings = false;
    @Element(name = "Request", required = false)
    InnerRequest mInnerRequest;

    /**
     * The fields injected by the call below are read on the very next lines, so injection must
     * come first; otherwise the first access to mConfig would throw a NullPointerException.
     */
    public RegisterGlobalSecurityCodeRequest() {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);

        mInnerRequest = new InnerRequest();

        mConfig.shouldSendSimChange();
        mInnerRequest.mDeviceKey = mConfig.getStringValue("key_devicekey");
        mInnerRequest.mLanguage = Locale.getDefault().toString();
        mInnerRequest.mIMEI = mConfig.getUUID(false);
        mInnerRequest.mClientVersion = mFunctions.getClientVersionFull(FMDMApplication.getAppContext());
        mInnerRequest.mIMSI = mConfig.getStringValue("key_imsi_v2");
        mInnerRequest.mICCID = mConfig.getStringValue("key_iccid_v2");
        mInnerRequest.mIsRooted = mConfig.getBooleanValue("key_isdevice_rooted");
        mInnerRequest.mGCMToken = mConfig.getStringValue("key_gcm_reg_id");
        mInnerRequest.mPackageName = FMDMApplication.getAppContext().getPackageName();
        mInnerRequest.mIsDeviceLockable = mDeviceManager.isDeviceLockable();

    }

    public boolean isFromSettings() {
        return fromSettings;
    }

    public void setFromSettings(boolean fromSettings) {
        this.fromSettings = fromSettings;
    }

    public void setGlobalSecurityCode(String globalSecurityCode) {
        // A new key is generated only when Config holds no non-empty key_sk. When one is stored,
        // the key used is whatever setSecurityKey put on the inner request earlier, which may be
        // null.
        if(!mConfig.hasKey("key_sk") || TextUtils.isEmpty(mConfig.getStringValue("key_sk"))){
            mInnerRequest.setSecurityKey(mFunctions.generateSK());
        }

        // With a key, the code is encoded using that key. With none, for example when key_sk
        // exists but setSecurityKey was never called, the one-argument encoding is used and
        // SecurityKey stays unset.
        if(!TextUtils.isEmpty(mInnerRequest.getSecurityKey())){
            mInnerRequest.setGlobalSecurityCode(mFunctions.encodeGlobalSecurityCode(globalSecurityCode, mInnerRequest.getSecurityKey()));
        }else{
            mInnerRequest.setGlobalSecurityCode(mFunctions.encodeGlobalSecurityCode(globalSecurityCode));
        }
    }

    public void setOldGlobalSecurityCode(String oldGlobalSecurityCode) {
        // The old code is encoded without a security key, unlike the new code in
        // setGlobalSecurityCode.
        mInnerRequest.setOldGlobalSecurityCode(mFunctions.encodeGlobalSecurityCode(oldGlobalSecurityCode));
    }

    public void setSecurityKey(String securityKey){
        mInnerRequest.setSecurityKey(securityKey);
    }
    public String getSecurityKey(){
        return mInnerRequest.getSecurityKey();
    }
    /**
     * Every element is marked optional, so fields left null are allowed when serializing, such as
     * OldGlobalSecurityCode when no old code is given.
     */
    static class InnerRequest {
        @Element(name = "Action", required = false)
        private String mAction = "RegisterGlobalSecuritycode";
        @Element(name = "DeviceKey", required = false)
        private String mDeviceKey;

        @Element(name = "GlobalSecurityCode", required = false)
        private
        String globalSecurityCode;
        @Element(name = "OldGlobalSecurityCode", required = false)
        private
        String oldGlobalSecurityCode;
        @Element(name = "SecurityKey", required = false)
        private
        String securityKey;
        @Element(name = "Language", required = false)
        private String mLanguage;
        @Element(name = "IMEI", required = false)
        private String mIMEI;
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


        public void setGlobalSecurityCode(String globalSecurityCode) {
            this.globalSecurityCode = globalSecurityCode;
        }

        public void setOldGlobalSecurityCode(String oldGlobalSecurityCode) {
            this.oldGlobalSecurityCode = oldGlobalSecurityCode;
        }

        public void setSecurityKey(String securityKey){
            this.securityKey=securityKey;
        }
        public String getSecurityKey(){
            return this.securityKey;
        }

    }
}
