package no.evromex.fmdm.models.request;

import org.simpleframework.xml.Root;

/**
 * Ends the enrolment once device admin, screen lock and security code are in place.
 */
@Root(name = "TMK")
public class FinalizeEnrollRequest extends RequestBase {
    public FinalizeEnrollRequest() {
        super("FinalizeEnroll");
    }
}
