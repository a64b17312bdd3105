package no.talrimex.sikkermobil.events;

/**
 * An event for triggering the registration wizard
 */
public class StartRegistrationWizardEvent {

    /**
     * Has no fields; the event's type alone starts the wizard.
     */
    public StartRegistrationWizardEvent() {
    }

}
