package no.evromex.fmdm.models.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * An app in the app reputation report.
 */
public class AppReputation implements Serializable {
    @Element(name = "Name", required = false)
    String mName;
    @Element(name = "BundleId", required = false)
    String mBundleId;

    public String getName() {
        return mName;
    }

    public String getBundleId() {
        return mBundleId;
    }
}
