package no.talrimex.sikkermobil.events;

/**
 * Carries no data. Its type alone signals that Play Services was installed.
 */
public class GooglePlayServicesInstalledEvent {

    /**
     * Event triggered when GooglePlayServices has been installed
     */
    public GooglePlayServicesInstalledEvent() {
    }
}
