package no.talrimex.sikkermobil.events;

/**
 * The device's screen-lock password was changed.
 */
public class PasswordChangedEvent {
}
