/*
 * Immutable event carrying one boolean, fixed at construction, that receivers read through
 * isUnbootstrapped.
 */
package no.talrimex.sikkermobil.events;

public class SamsungClientUnbootstrappedEvent {
    private final boolean unbootstrapped;

    public SamsungClientUnbootstrappedEvent(boolean unbootstrapped) {
        this.unbootstrapped = unbootstrapped;
    }

    public boolean isUnbootstrapped() {
        return unbootstrapped;
    }
}
