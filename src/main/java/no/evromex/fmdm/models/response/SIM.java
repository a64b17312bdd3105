/*
 * Serializable holder for one SIM, filled by Simple XML from the optional Msisdn, Name and
 * DeviceId elements; each field stays null when its element is absent.
 */
package no.evromex.fmdm.models.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * A SIM card of the account in the status answer.
 */
public class SIM implements Serializable {
    @Element(name = "Msisdn", required = false)
    String mMsisdn;
    @Element(name = "Name", required = false)
    String mName;
    @Element(name = "DeviceId", required = false)
    String mDeviceId;

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getName() {
        return mName;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
