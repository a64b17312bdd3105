/*
 * Builds the XML authentication request under root TMK, with a fixed action string, the default
 * locale as language, and a client version from Functions. The constructor has the application
 * object inject its three fields before it builds the inner request and reads from them. The
 * public getters hand back the inner request's values unchanged.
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
public class MonaAuthenticationRequest {

    /**
     * The fields are private and have no setters, so the outer constructor writes them directly
     * and readers use the getters.
     */
    static class InnerRequest {

        @Element(name = "Action", required = false)
        private String mAction = "AndroidMonaAuthentication";

        @Element(name = "Language", required = false)
        private String mLanguage;

        @Element(name = "ClientVersion", required = false)
        private String mClientVersion;

        public String getLanguage() {
            return mLanguage;
        }

        public String getClientVersion() {
            return mClientVersion;
        }

        public String getAction() {
            return mAction;
        }
    }

    @Element(name = "Request", required = false)
    InnerRequest mInnerRequest;

    @Inject
    Config mConfig;

    @Inject
    DeviceManager mDeviceManager;

    @Inject
    Functions mFunctions;

    /**
     * Injection comes first because the lines below call into mConfig and mFunctions, which are
     * null until then.
     */
    public MonaAuthenticationRequest() {
        ((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
        mInnerRequest = new InnerRequest();

        mConfig.shouldSendSimChange();

        mInnerRequest.mLanguage = Locale.getDefault().toString();
        // The client version is taken from Functions with the application context, not passed in
        // by the caller.
        mInnerRequest.mClientVersion = mFunctions.getClientVersionFull(FMDMApplication.getAppContext());
    }

    /**
     * Delegates to the inner request, so the value is fixed at construction from the default
     * locale.
     */
    public String getLanguage() {
        return mInnerRequest.getLanguage();
    }

    public String getClientVersion() {
        return mInnerRequest.getClientVersion();
    }

    public String getAction() {
        return mInnerRequest.getAction();
    }
}
