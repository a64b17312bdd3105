/*
 * Reads only the status code found at TMK/Response/Status; other elements are skipped because
 * parsing is non-strict, and a missing status reads as null.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The server's answer to ResetSecurityCode: its status (0 = done).
 */
@Root(name = "TMK", strict = false)
public class ResetSecurityCodeResponse {
    @Path("Response")
    @Element(name = "Status", required = false)
    Integer mStatus;

    public Integer getStatus() {
        return mStatus;
    }
}
