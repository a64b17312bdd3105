package no.talrimex.sikkermobil.events;

/**
 * Carries the security code entered in FragmentSecurity, as a plain string.
 */
public class FragmentSecurityNextClickedEvent {
    String securityCode;

    /**
     * Event posted to the event bus when clicking next button in FragmentSecurity
     * @param code The entered security code as a string
     */
    public FragmentSecurityNextClickedEvent(String code) {
        this.securityCode = code;
    }

    public String getSecurityCode() {
        return securityCode;
    }
}
