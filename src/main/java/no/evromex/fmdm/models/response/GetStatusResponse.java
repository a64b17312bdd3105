/*
 * Reads the status answer: counts, a timestamp, the location EULA state and two lists, Devices and
 * SIMs, all found under the Response element through Path. The class is non-strict, so elements it
 * does not map are skipped.
 */
package no.evromex.fmdm.models.response;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Answer to GetStatus: the account's devices and SIMs.
 */
@Root(name = "TMK", strict = false)
public class GetStatusResponse implements Serializable {
    /**
     * MaxAllowedDevices and ActiveDevices are both boxed and null when missing; nothing here
     * compares them.
     */
    @Path("Response")
    @Element(name = "MaxAllowedDevices", required = false)
    Integer mMaxAllowedDevices;
    @Path("Response")
    @Element(name = "ActiveDevices", required = false)
    Integer mActiveDevices;
    /**
     * A Long, so the value is read as a 64-bit number; it is null when absent.
     */
    @Path("Response")
    @Element(name = "Timestamp", required = false)
    Long mTimestamp;
    /**
     * Boxed like the counts above, so a missing element leaves null, not 0.
     */
    @Path("Response")
    @Element(name = "LocationEULAStatus", required = false)
    Integer mLocationEULAStatus;
    @Path("Response")
    @Element(name = "LocationEULAUrl", required = false)
    String mLocationEULAUrl;
    /**
     * Each Device entry is parsed by the Device class; a missing Devices element leaves the list
     * null, not empty.
     */
    @Path("Response")
    @ElementList(name = "Devices", entry = "Device", required = false)
    List<Device> mDevices;
    @Path("Response")
    @ElementList(name = "SIMs", entry = "SIM", required = false)
    List<SIM> mSIMs;

    public Integer getMaxAllowedDevices() {
        return mMaxAllowedDevices;
    }

    public Integer getActiveDevices() {
        return mActiveDevices;
    }

    public Long getTimestamp() {
        return mTimestamp;
    }

    public Integer getLocationEULAStatus() {
        return mLocationEULAStatus;
    }

    public String getLocationEULAUrl() {
        return mLocationEULAUrl;
    }

    public List<Device> getDevices() {
        return mDevices;
    }

    public List<SIM> getSims() {
        return mSIMs;
    }
}
