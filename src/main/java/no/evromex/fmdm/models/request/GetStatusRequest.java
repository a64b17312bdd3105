/*
 * Builds the XML body of a status request under a TMK root. The no-argument constructor injects
 * Config and Functions and fills the inner request with the device id, stored device key and
 * client version. It turns on the Play services and location flags when those checks pass. A
 * short-timeout flag and an uninstall package name are kept outside the XML for the code that
 * sends the request, and the setters let callers override the flags after construction.
 */
package no.evromex.fmdm.models.request;

import java.util.Locale;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.task.Tasks;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Get Status request
 */
@Root(name = "TMK")
public class GetStatusRequest {

    @Inject
    Config mConfig;

    @Inject
    Functions mFunctions;

    /**
     * This is not an XML element. It stays false unless the boolean constructor or the setter
     * changes it.
     */
    private boolean useShortTimeout = false;

    private String uninstallSamsungPackageName = null;

    public String getUninstallSamsungPackageName() {
        return uninstallSamsungPackageName;
    }

    public void setUninstallSamsungPackageName(String uninstallSamsungPackageName) {
        this.uninstallSamsungPackageName = uninstallSamsungPackageName;
    }

    public GetStatusRequest(boolean useShortTimeout) {
        // Delegating first means injection and the inner request are ready before the flag is set.
        // Field initializers run inside this(), so the assignment after it wins.
        this();
        this.useShortTimeout = useShortTimeout;
    }

    @Element(name = "Request", required = false)
    InnerRequest innerRequest;

    public boolean isUseShortTimeout() {
        return useShortTimeout;
    }

    public void setUseShortTimeout(boolean useShortTimeout) {
        this.useShortTimeout = useShortTimeout;
    }

    public GetStatusRequest() {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        innerRequest = new InnerRequest();
        innerRequest.imei = mConfig.getUUID(false);
        innerRequest.deviceKey = mConfig.getStringValue("key_devicekey");
        innerRequest.clientVersion = mFunctions.getClientVersionFull();

        // These flags start at 0 in InnerRequest and are raised to 1 only here. A device without
        // Play services, or with location off, therefore sends 0.
        if(mFunctions.hasGooglePlayServices()) {
            innerRequest.setPlayServicesAvailable(1);
        }

        if(Functions.isLocationEnabled(FMDMApplication.getAppContext())) {
            innerRequest.setLocationAvailableStatus(1);
        }
    }

    public void setForced(Integer forced) {
        innerRequest.setForced(forced);
    }

    public void setPlayServicesAvailable(Integer playServicesAvailable) {
        innerRequest.playServicesAvailable = playServicesAvailable;
    }

    public void setLocationAvailableStatus(Integer locationAvailableStatus) {
        innerRequest.locationAvailableStatus = locationAvailableStatus;
    }

    static class InnerRequest {

        @Element(name = "DeviceKey", required = false)
        String deviceKey;

        @Element(name = "IMEI", required = false)
        String imei;

        /**
         * Defaults to 0 and is changed through setForced on the outer request.
         */
        @Element(name = "Forced", required = false)
        Integer forced = 0;

        @Element(name = "PlayServicesAvailable", required = false)
        Integer playServicesAvailable = 0;

        @Element(name = "LocationAvailableStatus", required = false)
        Integer locationAvailableStatus = 0;

        /**
         * Evaluates to the enum constant's name. Language takes the default locale at the moment
         * the inner request is created.
         */
        @Element(name = "Action", required = false)
        String action = Tasks.TaskType.GetStatus.name();

        @Element(name = "Language", required = false)
        String language = Locale.getDefault().toString();

        @Element(name = "ClientVersion", required = false)
        String clientVersion;

        public void setForced(Integer forced) {
            this.forced = forced;
        }

        public void setPlayServicesAvailable(Integer playServicesAvailable) {
            this.playServicesAvailable = playServicesAvailable;
        }

        public void setLocationAvailableStatus(Integer locationAvailableStatus) {
            this.locationAvailableStatus = locationAvailableStatus;
        }
    }
}
