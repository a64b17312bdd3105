package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The server's answer to GetELMLicense: the Samsung licence key for this device, when it has one.
 */
@Root(name = "TMK", strict = false)
public class GetELMLicenseResponse {
    @Path("Response")
    @Element(name = "LicenseKey", required = false)
    String mLicenseKey;

    public String getLicenseKey() {
        return mLicenseKey;
    }
}
