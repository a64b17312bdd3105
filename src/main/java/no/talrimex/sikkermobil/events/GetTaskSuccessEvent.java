package no.talrimex.sikkermobil.events;

public class GetTaskSuccessEvent extends BaseEvent {

    private long timestamp;

    /**
     * Event posted when the get task request has been successfully executed
     */
    public GetTaskSuccessEvent() {
        // Building the event also stores this time as "key_lastsync", so each instance updates the
        // last-sync value.
        timestamp = System.currentTimeMillis();
        mConfig.setValue("key_lastsync", timestamp);
    }

    /**
     * Gets the time when this event was received
     * @return The time in milliseconds
     */
    public long getTimestamp() { return this.timestamp; }

}
