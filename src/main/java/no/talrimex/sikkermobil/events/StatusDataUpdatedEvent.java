// PENDING(devices): add each device's UserTask rows (install/uninstall queues, Exchange, admin, screen lock, EULAs).
package no.talrimex.sikkermobil.events;

import java.util.ArrayList;
import java.util.List;

import no.evromex.fmdm.models.DeviceItem;
import no.evromex.fmdm.models.SimItem;
import no.evromex.fmdm.models.response.Device;
import no.evromex.fmdm.models.response.GetStatusResponse;
import no.evromex.fmdm.models.response.SIM;
import no.talrimex.sikkermobil.adapters.IItem;

/**
 * The account's devices and SIMs from a status answer, as list rows.
 */
public class StatusDataUpdatedEvent extends BaseEvent {
    private final GetStatusResponse mResponse;

    public StatusDataUpdatedEvent(GetStatusResponse response) {
        mResponse = response;
    }

    public Integer getMaxAllowedDevices() {
        return mResponse.getMaxAllowedDevices();
    }

    public int getActiveDevices() {
        Integer active = mResponse.getActiveDevices();
        return active != null ? active : getDevices().size();
    }

    private List<Device> getDevices() {
        return mResponse.getDevices() != null ? mResponse.getDevices() : new ArrayList<Device>();
    }

    public long getTimestamp() {
        Long timestamp = mResponse.getTimestamp();
        return timestamp != null ? timestamp : System.currentTimeMillis();
    }

    public List<IItem> getData() {
        List<IItem> rows = new ArrayList<IItem>();
        for (Device device : getDevices()) {
            rows.add(new DeviceItem(device.getModel(), device.getStatus(), device.getDeviceId(), device.getIsFlagged(), null));
        }
        if (mResponse.getSims() != null) {
            for (SIM sim : mResponse.getSims()) {
                rows.add(new SimItem(sim));
            }
        }
        return rows;
    }
}
