package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Answer to RequestLongPIN: the enrolment code for a new device.
 */
@Root(name = "TMK", strict = false)
public class LongPINResponse {
    @Path("Response")
    @Element(name = "LongPIN", required = false)
    String mLongPIN;

    public String getLongPIN() {
        return mLongPIN;
    }
}
