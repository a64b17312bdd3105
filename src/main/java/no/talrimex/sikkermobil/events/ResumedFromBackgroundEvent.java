/*
 * Immutable event carrying the timestamp passed in at construction; no unit is enforced.
 */
package no.talrimex.sikkermobil.events;

public class ResumedFromBackgroundEvent {
    private final long timestamp;

    public ResumedFromBackgroundEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
