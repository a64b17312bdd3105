package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The server's answer to RegisterSecureEmail: its status (0 = done) and, on a refusal, its message.
 */
@Root(name = "TMK", strict = false)
public class RegisterSecureEmailResponse {
    @Path("Response")
    @Element(name = "Status", required = false)
    Integer mStatus;
    @Path("Response")
    @Element(name = "StatusDescription", required = false)
    String mStatusDescription;

    public Integer getStatus() {
        return mStatus;
    }

    public String getStatusDescription() {
        return mStatusDescription;
    }
}
