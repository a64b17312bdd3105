/*
 * Holds one device entry from the status answer; each string field is null when its element is
 * missing.
 */
package no.evromex.fmdm.models.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * A device of the account in the status answer.
 */
public class Device implements Serializable {
    @Element(name = "DeviceId", required = false)
    String mDeviceId;
    @Element(name = "Imei", required = false)
    String mImei;
    /**
     * The element name is Phonenumber with a lower-case n, and the XML must match it exactly.
     */
    @Element(name = "Phonenumber", required = false)
    String mPhonenumber;
    @Element(name = "OsType", required = false)
    String mOsType;
    @Element(name = "Model", required = false)
    String mModel;
    @Element(name = "Status", required = false)
    String mStatus;
    /**
     * Primitive booleans: a missing IsLockEnabled or IsFlagged element leaves the field false, so
     * absence cannot be told apart from false.
     */
    @Element(name = "IsLockEnabled", required = false)
    boolean mIsLockEnabled;
    @Element(name = "IsFlagged", required = false)
    boolean mIsFlagged;

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getImei() {
        return mImei;
    }

    public String getPhonenumber() {
        return mPhonenumber;
    }

    public String getOsType() {
        return mOsType;
    }

    public String getModel() {
        return mModel;
    }

    public String getStatus() {
        return mStatus;
    }

    public boolean getIsLockEnabled() {
        return mIsLockEnabled;
    }

    public boolean getIsFlagged() {
        return mIsFlagged;
    }
}
