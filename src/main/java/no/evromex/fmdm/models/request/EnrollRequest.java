package no.evromex.fmdm.models.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Starts the enrolment of this device for a phone number or an e-mail address; the server sends a
 * one-time code there.
 */
@Root(name = "TMK")
public class EnrollRequest extends RequestBase {
    @Element(name = "MSISDN", required = false)
    String mMsisdn;
    @Element(name = "Email", required = false)
    String mEmail;
    @Element(name = "LocationEULAStatus", required = false)
    Integer mLocationEULAStatus;

    public EnrollRequest() {
        super("Enroll");
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setLocationEULAStatus(Integer status) {
        mLocationEULAStatus = status;
    }
}
