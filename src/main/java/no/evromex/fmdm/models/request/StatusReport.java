/*
 * Builds the Status report body: on top of the inherited status code, it carries four device
 * facts, each written as an integer flag, 1 for true and 0 for false.
 */
package no.evromex.fmdm.models.request;

import org.simpleframework.xml.Element;

/**
 * Report body of a Status report: the device's state as the Status task collects it.
 */
public class StatusReport extends GenericReport {
    /**
     * Each of these four fields stays null until its setter runs, so a fact that was not collected
     * is left out of the XML rather than sent as 0.
     */
    @Element(name = "DeviceAdminEnabled", required = false)
    Integer mDeviceAdminEnabled;
    @Element(name = "PasswordSufficient", required = false)
    Integer mPasswordSufficient;
    @Element(name = "Roaming", required = false)
    Integer mRoaming;
    @Element(name = "IsRooted", required = false)
    Integer mRooted;

    public StatusReport() {
        super(0);
    }

    public void setDeviceAdminEnabled(boolean enabled) {
        mDeviceAdminEnabled = enabled ? 1 : 0;
    }

    public void setPasswordSufficient(boolean sufficient) {
        mPasswordSufficient = sufficient ? 1 : 0;
    }

    public void setRoaming(boolean roaming) {
        mRoaming = roaming ? 1 : 0;
    }

    public void setRooted(boolean rooted) {
        mRooted = rooted ? 1 : 0;
    }
}
