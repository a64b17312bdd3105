/*
 * Carries no data; its type alone signals showing the waiting-for-GCM status.
 */
package no.talrimex.sikkermobil.events;

public class ShowWaitingForGCMStatusEvent {

    public ShowWaitingForGCMStatusEvent() {
    }

}
