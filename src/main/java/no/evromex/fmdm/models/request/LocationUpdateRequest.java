/*
 * Builds an XML request under root TMK. It carries the same device key, IMEI, language and session
 * id as the plain location request, plus the device and MSISDN it targets. The constructor asks
 * the application object to inject Config before anything else, then fills the Request from
 * Config, the default locale and its three arguments.
 */
package no.evromex.fmdm.models.request;

import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TMK")
public class LocationUpdateRequest {

    @Inject
    Config mConfig;

    @Element(name = "Request", required = false)
    Request request;

    /**
     * All elements are optional, so a null target device or MSISDN is simply omitted from the XML.
     */
    static class Request {

        @Element(name = "DeviceKey", required = false)
        String deviceKey;

        @Element(name = "IMEI", required = false)
        String imei;

        @Element(name = "Language", required = false)
        String language;

        @Element(name = "SessionId", required = false)
        String sessionId;

        @Element(name = "TargetDevice", required = false)
        String targetDeviceId;

        @Element(name = "TargetMSISDN", required = false)
        String targetMsisdn;

        public Request(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setDeviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
        }

        public void setTargetDeviceId(String targetDeviceId) {
            this.targetDeviceId = targetDeviceId;
        }

        public void setTargetMsisdn(String targetMsisdn) {
            this.targetMsisdn = targetMsisdn;
        }
    }

    /**
     * Either target may be null, and the request still serializes, just without that element; both
     * are stored unchanged.
     */
    public LocationUpdateRequest(String sessionId, String targetDeviceId, String targetMsisdn) {
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        // This must come after the inject call, because the lines that follow read mConfig and it
        // is unset before injection.
        request = new Request(sessionId);
        request.setDeviceKey(mConfig.getStringValue("key_devicekey"));
        request.setLanguage(Locale.getDefault().toString());
        request.setImei(mConfig.getUUID(false));
        request.setTargetDeviceId(targetDeviceId);
        request.setTargetMsisdn(targetMsisdn);
    }
}
