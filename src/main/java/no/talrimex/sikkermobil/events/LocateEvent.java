// PENDING(push): get a location fix and post LocationReport(sessionId, location).
package no.talrimex.sikkermobil.events;

public class LocateEvent extends BaseEvent {
    private final String mSessionId;

    public LocateEvent(String sessionId) {
        mSessionId = sessionId;
    }
}
