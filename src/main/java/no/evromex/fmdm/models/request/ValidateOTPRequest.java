package no.evromex.fmdm.models.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The one-time code the user typed (or number detection gave).
 */
@Root(name = "TMK")
public class ValidateOTPRequest extends RequestBase {
    @Element(name = "OTP", required = false)
    String mOtp;

    public ValidateOTPRequest(String otp) {
        super("ValidateOTP");
        mOtp = otp;
    }
}
