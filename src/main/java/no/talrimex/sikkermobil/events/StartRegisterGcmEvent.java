/*
 * Carries no data; its type alone requests starting GCM registration.
 */
package no.talrimex.sikkermobil.events;

public class StartRegisterGcmEvent {

    public StartRegisterGcmEvent() {
    }
}
