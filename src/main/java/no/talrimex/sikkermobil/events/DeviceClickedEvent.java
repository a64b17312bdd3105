package no.talrimex.sikkermobil.events;

/**
 * A device row was tapped; carries the device id.
 */
public class DeviceClickedEvent {
    private String mDeviceId;

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
