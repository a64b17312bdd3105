/*
 * Builds the TMK request that sends a long PIN to a receiver. The action is the SendLongpin task
 * name, and the IMEI, device key and language are filled in at construction.
 */
package no.evromex.fmdm.models.request;

import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.task.Tasks;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TMK")
public class SendLongPinRequest {
    static class InnerRequest {
        @Element(name="Action", required = false) String action = Tasks.TaskType.SendLongpin.name();
        @Element(name="IMEI", required = false) String imei;
        /**
         * Taken from the default locale when the object is built, in Locale.toString form such as
         * en_US.
         */
        @Element(name="Language", required = false) String language = Locale.getDefault().toString();
        /**
         * The long PIN and the receiver stay null, and so are left out of the XML, until their
         * setters are called.
         */
        @Element(name="LongPIN", required = false) String longPin;
        @Element(name="DeviceKey", required = false) String deviceKey;
        @Element(name="Receiver", required = false) String receiver;
    }

    @Element(name="Request", required = false) InnerRequest innerRequest;

    @Inject Config mConfig;

    /**
     * Injection runs first so that mConfig is set before the IMEI and device key are read.
     */
    public SendLongPinRequest() {
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        innerRequest = new InnerRequest();
        innerRequest.imei = mConfig.getUUID(false);
        innerRequest.deviceKey = mConfig.getStringValue("key_devicekey");
    }

    public void setLongPin(String longPin) {
        this.innerRequest.longPin = longPin;
    }

    public void setReceiver(String receiver) {
        this.innerRequest.receiver = receiver;
    }
}
