/*
 * Handles a WiFi task synchronously in the constructor. The session key goes to Config, and
 * performAction tries to add the network through WifiManager. The resulting status is posted on
 * the bus as the WiFi report.
 */
package no.talrimex.sikkermobil.events;

import android.content.Context;
import android.net.wifi.WifiManager;

import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.evromex.fmdm.models.response.WifiResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.task.Tasks;

/**
 * Adds the task's Wi-Fi network to the device's configuration and posts the WiFi report: 0,
 * 104000 the network was refused, 104001 a Custom network (no configuration to add).
 */
public class WifiEvent extends BaseEvent {
    /**
     * Custom is the only type performAction treats on its own; every other type goes to addNetwork
     * with the configuration the response supplies.
     */
    public enum WifiType { Open, WPA, WEP, Custom }

    private String mServerKey;
    private String mSessionKey;

    public WifiEvent(GetTaskResponse.InnerResponse innerResponse) {
        mServerKey = innerResponse.getServerKey();
        mSessionKey = innerResponse.getSessionKey();
        mConfig.setValue("key_sessionkey", mSessionKey);
        mBus.post(new ReportRequest(Tasks.TaskType.WiFi, performAction(innerResponse.getWifi())));
    }

    private int performAction(WifiResponse wifi) {
        if (wifi.getWifiType() == WifiType.Custom) {
            return 104001;
        }
        // The WifiManager is taken from the application context.
        WifiManager wm = (WifiManager) FMDMApplication.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        int networkId = wm.addNetwork(wifi.getWifiConfiguration());
        // addNetwork returns -1 when the system refuses the configuration, and the network is then
        // neither enabled nor saved.
        if (networkId == -1) {
            return 104000;
        }
        // Passing false enables the new network without disconnecting from the current one or
        // disabling the others; saveConfiguration then persists the added network.
        wm.enableNetwork(networkId, false);
        wm.saveConfiguration();
        return 0;
    }
}
