package no.talrimex.sikkermobil.events;

/**
 * Informs that an update of Google Play Services is needed.
 */
public class StartUpdateGooglePlayServicesEvent {

    /**
     * Has no fields; the event's type alone signals the update need.
     */
    public StartUpdateGooglePlayServicesEvent() {

    }
}
