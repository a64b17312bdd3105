package no.talrimex.sikkermobil.events;

/**
 * Carries the confirmation code entered in FragmentSecurityConfirm, unvalidated.
 */
public class FragmentSecurityConfirmNextClickedEvent {
    String code;

    /**
     * Event posted to the event bus when clicking next button in FragmentSecurityConfirm
     * @param code The entered security code as a string
     */
    public FragmentSecurityConfirmNextClickedEvent(String code) {
        this.code = code;
    }

    public String getCode() { return code; }
}
