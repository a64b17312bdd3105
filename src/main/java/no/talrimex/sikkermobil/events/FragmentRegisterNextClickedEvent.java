package no.talrimex.sikkermobil.events;

/**
 * Carries the registration id entered in FragmentRegister, as given.
 */
public class FragmentRegisterNextClickedEvent {

    private String registrationId;
    /**
     * Event posted to the event bus when clicking next button in FragmentRegister
     * @param regid The registration id
     */
    public FragmentRegisterNextClickedEvent(String regid) {
        this.registrationId = regid;
    }

    public String getRegistrationId() { return registrationId; }
}
