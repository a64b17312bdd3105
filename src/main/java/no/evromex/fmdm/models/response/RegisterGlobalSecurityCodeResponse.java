package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The server's answer to RegisterGlobalSecurityCode: its status (0 = done) and the security key the code is kept with.
 */
@Root(name = "TMK", strict = false)
public class RegisterGlobalSecurityCodeResponse {
    @Path("Response")
    @Element(name = "Status", required = false)
    Integer mStatus;
    @Path("Response")
    @Element(name = "SecurityKey", required = false)
    String mSecurityKey;

    public Integer getStatus() {
        return mStatus;
    }

    public String getSecurityKey() {
        return mSecurityKey;
    }
}
