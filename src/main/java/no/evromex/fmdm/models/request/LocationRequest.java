/*
 * Builds an XML request with root TMK and a single Request child holding device key, IMEI,
 * language and session id. The constructor first has the application object inject Config, then
 * reads the device key and UUID from Config and the language from the default locale. The caller
 * supplies only the session id.
 */
package no.evromex.fmdm.models.request;

import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TMK")
public class LocationRequest {

    @Inject
    Config mConfig;

    @Element(name = "Request", required = false)
    Request request;

    /**
     * Every element is optional, so a field left null is dropped from the serialized XML rather
     * than written empty.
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


    }

    public LocationRequest(String sessionId) {
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        // Injection above must finish first, since the setters below read from mConfig and it is
        // null until then.
        request = new Request(sessionId);
        request.setDeviceKey(mConfig.getStringValue("key_devicekey"));
        // Locale.toString yields forms like en_US, so the server gets language and country joined
        // by an underscore, or just the language when no country is set.
        request.setLanguage(Locale.getDefault().toString());
        // The IMEI element is filled from Config's UUID with false as the argument, not from a
        // hardware identifier read here.
        request.setImei(mConfig.getUUID(false));
    }
}
