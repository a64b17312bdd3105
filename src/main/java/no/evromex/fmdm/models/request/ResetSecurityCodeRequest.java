/*
 * Builds the TMK request that asks the server for the ResetMail action, sending the device's IMEI,
 * device key and language.
 */
package no.evromex.fmdm.models.request;

import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TMK")
public class ResetSecurityCodeRequest {
    static class InnerRequest {
        @Element(name="Action", required = false) String action = "ResetMail";
        @Element(name="IMEI", required = false) String imei;
        /**
         * Read once when the object is built, in Locale.toString form such as en_US.
         */
        @Element(name="Language", required = false) String language = Locale.getDefault().toString();
        @Element(name="DeviceKey", required = false) String deviceKey;

        public void setDeviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
        }
    }

    @Element(name="Request", required = false) InnerRequest innerRequest;

    @Inject Config mConfig;

    public ResetSecurityCodeRequest() {
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        innerRequest = new InnerRequest();
        // Passes false to getUUID, where the report requests pass true.
        innerRequest.imei = mConfig.getUUID(false);
        innerRequest.deviceKey = mConfig.getStringValue("key_devicekey");
    }

    /**
     * Replaces the device key read from Config; passing null leaves the element out of the XML.
     */
    public void setDeviceKey(String deviceKey) {
        this.innerRequest.setDeviceKey(deviceKey);
    }
}
