package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The server's answer to InstallApp: its status (0 = the Install task is queued for this device).
 */
@Root(name = "TMK", strict = false)
public class InstallAppResponse {
    @Path("Response")
    @Element(name = "Status", required = false)
    Integer mStatus;

    public Integer getStatus() {
        return mStatus;
    }
}
