package no.talrimex.sikkermobil.events;

/**
 * Requests enabling device admin; isEnrolling tells whether this happens during enrollment.
 */
public class StartEnableDeviceadminEvent {

    /**
     * Defaults to true, so the no-argument constructor means an enrolling request.
     */
    boolean isEnrolling = true;

    public StartEnableDeviceadminEvent() {
    }


    public StartEnableDeviceadminEvent(boolean isEnrolling) {
        this.isEnrolling = isEnrolling;
    }

    public boolean isEnrolling() {
        return isEnrolling;
    }
}
