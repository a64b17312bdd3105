/*
 * Builds the XML body of a license request under a TMK root. At construction it is filled with the
 * device id, the stored device key, the current locale and the client version. Two plain flags
 * travel outside the XML for whoever handles the response. setValues swaps in another device key
 * and marks the request as coming from an upgrade.
 */
package no.evromex.fmdm.models.request;

import java.io.Serializable;
import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Get ELM License Request
 */
@Root(name = "TMK")
public class GetELMLicenseRequest implements Serializable {

    @Inject
    Config mConfig;

    @Inject
    Functions mFunctions;

    private boolean fromUpgrade = false;
    private boolean showDialogOnResponse = false;

    @Element(name = "Request", required = false)
    InnerRequest innerRequest;

    public GetELMLicenseRequest () {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        // Config and Functions are read right after the inject call, so that call must come first
        // or these lines fail on null fields.
        innerRequest = new InnerRequest();
        innerRequest.imei = mConfig.getUUID(false);
        innerRequest.deviceKey = mConfig.getStringValue("key_devicekey");
        innerRequest.language = Locale.getDefault().toString();
        innerRequest.clientVersion = mFunctions.getClientVersionFull(FMDMApplication.getAppContext());
    }

    public void setValues(String devicekey){
        // Overwrites the key that the constructor read from Config. This is the only path that
        // sets fromUpgrade to true.
        innerRequest.deviceKey = devicekey;
        fromUpgrade = true;
    }


    public boolean isFromUpgrade() {
        return fromUpgrade;
    }

    public void setShowDialogOnResponse(boolean showDialogOnResponse) {
        this.showDialogOnResponse = showDialogOnResponse;
    }

    public boolean isShowDialogOnResponse() {
        return showDialogOnResponse;
    }

    static class InnerRequest {

        @Element(name = "DeviceKey", required = false)
        String deviceKey;

        @Element(name = "Language", required = false)
        String language;

        @Element(name = "IMEI", required = false)
        String imei;

        /**
         * Build and Action are fixed values, while the other four elements are set by the
         * constructor.
         */
        @Element(name = "Build", required = false)
        String build = "PROD";

        @Element(name = "Action", required = false)
        String action = "GetELMLicense";

        @Element(name = "ClientVersion", required = false)
        private String clientVersion;

    }
}
