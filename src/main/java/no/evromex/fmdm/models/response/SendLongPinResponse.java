/*
 * Reads the optional Status under TMK/Response; strict = false skips unknown elements, and an
 * absent Status stays null.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Answer to SendLongpin.
 */
@Root(name = "TMK", strict = false)
public class SendLongPinResponse {
    @Path("Response")
    @Element(name = "Status", required = false)
    Integer mStatus;

    public Integer getStatus() {
        return mStatus;
    }
}
