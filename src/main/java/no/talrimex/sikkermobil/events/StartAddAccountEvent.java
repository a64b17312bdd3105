package no.talrimex.sikkermobil.events;

/**
 * An event for starting the add account flow
 */
public class StartAddAccountEvent {

    /**
     * Has no fields; the event's type alone starts the add account flow.
     */
    public StartAddAccountEvent() {
    }
}
