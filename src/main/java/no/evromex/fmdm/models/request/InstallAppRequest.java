/*
 * Builds the XML body of an app install request under a TMK root. The constructor injects Config
 * and stores the device id and device key, and callers then set the package name and software id.
 * An application item from GetApplicationsResponse can be carried alongside, but it is not an XML
 * element.
 */
package no.evromex.fmdm.models.request;

import java.util.Locale;

import javax.inject.Inject;

import no.evromex.fmdm.models.response.GetApplicationsResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.task.Tasks;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request to install an app
 */
@Root(name = "TMK")
public class InstallAppRequest {

    @Inject
    Config mConfig;

    @Element(name = "Request", required = false)
    InnerRequest innerRequest;

    /**
     * Not annotated, so Simple XML leaves it out of the request body. It only travels with the
     * object.
     */
    GetApplicationsResponse.InnerResponse.ElementItem elementItem;

    public InstallAppRequest() {

        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        innerRequest = new InnerRequest();
        // mConfig is read right after injection, so the inject call must stay first.
        innerRequest.imei = mConfig.getUUID(false);
        innerRequest.deviceKey = mConfig.getStringValue("key_devicekey");
    }

    public GetApplicationsResponse.InnerResponse.ElementItem getElementItem() {
        return elementItem;
    }

    public void setElementItem(GetApplicationsResponse.InnerResponse.ElementItem elementItem) {
        this.elementItem = elementItem;
    }

    public void setPackageName(String packageName) {
        innerRequest.packageName = packageName;
    }

    public void setSoftwareId(Integer softwareId) {
        innerRequest.softwareId = softwareId;
    }

    static class InnerRequest {

        /**
         * SoftwareId and PackageName stay null until their setters run.
         */
        @Element(name = "SoftwareId", required = false)
        Integer softwareId;

        @Element(name = "IMEI", required = false)
        String imei;

        @Element(name = "DeviceKey", required = false)
        String deviceKey;

        /**
         * Uses the enum constant's name. Language is taken from the default locale when the inner
         * request is created.
         */
        @Element(name = "Action", required = false)
        String action = Tasks.TaskType.InstallApp.name();

        @Element(name = "Language", required = false)
        String language = Locale.getDefault().toString();

        @Element(name = "PackageName", required = false)
        String packageName;
    }
}
