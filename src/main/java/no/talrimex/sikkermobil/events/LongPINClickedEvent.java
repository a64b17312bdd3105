package no.talrimex.sikkermobil.events;

/**
 * The user asked for an enrolment code for a new device.
 */
public class LongPINClickedEvent {
}
