package no.talrimex.sikkermobil.events;

/**
 * Posted with the token obtained when GCM registration succeeds.
 */
public class GcmRegisteredEvent {
    private String mGcmToken;

    /**
     * Gets the GCM token, set in the constructor
     *
     * @return The token as a string
     */
    public String getGcmToken() {
        return mGcmToken;
    }

    public GcmRegisteredEvent(String token) {
        this.mGcmToken = token;
    }
}
