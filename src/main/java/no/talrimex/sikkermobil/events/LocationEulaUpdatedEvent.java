package no.talrimex.sikkermobil.events;

/**
 * The location EULA answer the server now holds.
 */
public class LocationEulaUpdatedEvent {
    private boolean mAccepted;

    public LocationEulaUpdatedEvent(boolean accepted) {
        mAccepted = accepted;
    }

    public boolean isAccepted() {
        return mAccepted;
    }
}
