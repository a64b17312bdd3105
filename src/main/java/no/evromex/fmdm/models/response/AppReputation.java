package no.evromex.fmdm.models.response;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * An app in the app reputation report: its name, package (bundle id), risk (High, Medium, Low)
 * and the reasons for that rating.
 */
public class AppReputation implements Serializable {
    @Element(name = "Name", required = false)
    String mName;
    @Element(name = "BundleId", required = false)
    String mBundleId;
    @Element(name = "Risk", required = false)
    String mRisk;
    @ElementList(name = "Justifications", entry = "Justification", required = false)
    List<Justification> mJustifications;

    public String getName() {
        return mName;
    }

    public String getBundleId() {
        return mBundleId;
    }

    public String getRisk() {
        return mRisk;
    }

    public List<Justification> getJustifications() {
        return mJustifications;
    }

    /** A reason for an app's rating. */
    public static class Justification implements Serializable {
        @Element(name = "Header", required = false)
        String mHeader;
        @Element(name = "Description", required = false)
        String mDescription;

        public String getHeader() {
            return mHeader;
        }

        public String getDescription() {
            return mDescription;
        }
    }
}
