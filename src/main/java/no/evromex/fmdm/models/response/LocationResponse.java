package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The state of a locate session: a description while it is pending, when to ask again (seconds)
 * and the position once the target has reported one.
 */
@Root(name = "TMK", strict = false)
public class LocationResponse {
    @Path("Response")
    @Element(name = "StatusDescription", required = false)
    String mStatusDescription;
    @Path("Response")
    @Element(name = "NextPoll", required = false)
    Integer mNextPoll;
    @Path("Response")
    @Element(name = "Location", required = false)
    Location mLocation;

    public String getStatusDescription() {
        return mStatusDescription;
    }

    public Integer getNextPoll() {
        return mNextPoll;
    }

    public Location getLocation() {
        return mLocation;
    }
}
