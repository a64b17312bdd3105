package no.talrimex.sikkermobil.events;

/**
 * Carries the registration method selected in FragmentWelcome. The constructor always overwrites
 * the default.
 */
public class FragmentWelcomeNextClickedEvent {
    private int registrationMethod = -1;

    /**
     * Event posted to the event bus when clicking next button in FragmentWelcome
     * @param registrationMethod The selected registration method
     */
    public FragmentWelcomeNextClickedEvent(int registrationMethod) {
        this.registrationMethod = registrationMethod;
    }

    public int getRegistrationMethod() {
        return registrationMethod;
    }

}
