/*
 * Simple XML writes this as a TMK element whose Action child is set to "GetAppReputation",
 * followed by IMEI and DeviceKey. Because these elements are optional, any that are null are left
 * out.
 */
package no.evromex.fmdm.models.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks the server for a device's app reputation report.
 */
@Root(name = "TMK")
public class AppReputationRequest {
    @Element(name = "Action", required = false)
    String mAction = "GetAppReputation";
    @Element(name = "IMEI", required = false)
    String mImei;
    @Element(name = "DeviceKey", required = false)
    String mDeviceKey;

    public AppReputationRequest(String imei, String deviceKey) {
        mImei = imei;
        mDeviceKey = deviceKey;
    }
}
