package no.talrimex.sikkermobil.events;

/**
 * The device was unbootstrapped: open screens close.
 */
public class DeviceUnbootstrappedEvent {
}
