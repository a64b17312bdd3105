package no.talrimex.sikkermobil.events;

/**
 * Posted when GCM registration fails, carrying the exception that caused it.
 */
public class GcmRegisteredFailedEvent {

    private Exception mException;

    /**
     * Gets the Exception given after the failed registration of the GCM token
     *
     * @return The exception
     */
    public Exception getException() {
        return mException;
    }

    /**
     * Event posted to event bus when GCM registration failed
     * @param ex The exception
     */
    public GcmRegisteredFailedEvent(Exception ex) {
        this.mException = ex;
    }

}
