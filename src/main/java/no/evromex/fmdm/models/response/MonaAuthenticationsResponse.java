package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Answer to the number-detection start: the URL to call over mobile data.
 */
@Root(name = "TMK", strict = false)
public class MonaAuthenticationsResponse {
    @Path("Response")
    @Element(name = "Url", required = false)
    String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
