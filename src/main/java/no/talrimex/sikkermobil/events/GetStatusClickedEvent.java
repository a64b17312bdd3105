package no.talrimex.sikkermobil.events;

/**
 * Status-button request options passed to whoever performs the status call.
 */
public class GetStatusClickedEvent {
    private final int forced;
    private final boolean useShortTimeout;

    /**
     * Event posted when clicking the status button
     * @param forced 1 if the request should be forced
     * @param useShortTimeout true if the request should use short timeout, otherwise false
     */
    public GetStatusClickedEvent(int forced, boolean useShortTimeout) {
        this.forced = forced;
        this.useShortTimeout = useShortTimeout;
    }

    public int getForced() {
        return forced;
    }

    public boolean isUseShortTimeout() {
        return useShortTimeout;
    }

}
