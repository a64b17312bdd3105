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
    /** The push registration, so that the server can send the bootstrap push. */
    @Element(name = "GCMToken", required = false)
    String mGcmToken;

    public EnrollRequest() {
        super("Enroll");
        mGcmToken = mConfig.getStringValue("key_gcm_reg_id");
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public void setEmail(String email) {
        mEmail = email;
    }
}
