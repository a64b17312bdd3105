/*
 * Carries no data; its type alone requests starting the screen lock.
 */
package no.talrimex.sikkermobil.events;

public class StartScreenLockEvent {

    public StartScreenLockEvent() {
    }
}
