/*
 * Wraps the user's answer to the location EULA as a TMK request; the answer goes in one
 * LocationEULAStatus element.
 */
package no.evromex.fmdm.models.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The user's answer to the location EULA: 1 accepted, 2 declined.
 */
@Root(name = "TMK")
public class EulaReport extends RequestBase {
    /**
     * Left null until set, so the element can be left out of the XML.
     */
    @Element(name = "LocationEULAStatus", required = false)
    Integer mLocationEULAStatus;

    public EulaReport() {
        super("EulaReport");
    }

    public void setLocationEULAStatus(int status) {
        mLocationEULAStatus = status;
    }

    public Integer getLocationEULAStatus() {
        return mLocationEULAStatus;
    }
}
