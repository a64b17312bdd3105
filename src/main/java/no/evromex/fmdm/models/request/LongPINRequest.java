/*
 * Builds the XML request under root TMK that asks for a long PIN. The action is fixed to the
 * RequestLongPIN task name, and the language is taken from the default locale when the inner
 * request is created. The constructor injects Config and then copies the UUID and device key from
 * it.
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
public class LongPINRequest {

    @Inject
    Config mConfig;

    @Element(name = "Request", required = false)
    InnerRequest innerRequest;


    /**
     * The action and language come from field initializers, so each new InnerRequest fixes them
     * when created and nothing later sets them.
     */
    static class InnerRequest {

        @Element(name = "Action", required = false)
        String action = Tasks.TaskType.RequestLongPIN.name();

        @Element(name = "DeviceKey", required = false)
        String deviceKey;

        @Element(name = "IMEI", required = false)
        String imei;

        @Element(name = "Language", required = false)
        String language = Locale.getDefault().toString();

    }

    public LongPINRequest() {
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        // Config must already be injected here, since the next two lines read it.
        innerRequest = new InnerRequest();
        innerRequest.imei = mConfig.getUUID(false);
        innerRequest.deviceKey = mConfig.getStringValue("key_devicekey");
    }
}
