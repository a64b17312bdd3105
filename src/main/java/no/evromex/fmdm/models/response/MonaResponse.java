package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Answer of the number-detection host: the one-time code.
 */
@Root(name = "TMK", strict = false)
public class MonaResponse {
    @Path("Response")
    @Element(name = "Code", required = false)
    String mCode;

    public String getCode() {
        return mCode;
    }
}
