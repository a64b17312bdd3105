package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Answer to the location EULA report.
 */
@Root(name = "TMK", strict = false)
public class EulaReportResponse {
    @Path("Response")
    @Element(name = "LocationEULAStatus", required = false)
    Integer mLocationEULAStatus;

    public Integer getLocationEULAStatus() {
        return mLocationEULAStatus;
    }
}
