package no.talrimex.sikkermobil.events;

/**
 * Carries the OTP exactly as entered in FragmentOtp.
 */
public class FragmentOtpNextClickedEvent {

    String otp;

    /**
     * Event posted to the event bus when clicking next button in FragmentOtp
     * @param otp The OTP as a string
     */
    public FragmentOtpNextClickedEvent(String otp) {
        this.otp = otp;
    }

    public String getOtp() { return otp; }
}
