package no.talrimex.sikkermobil.eventbus;

/**
 * Provides a global event bus.
 */
public class BusProvider {
    /**
     * Created once when the class loads, so every caller shares this single bus.
     */
    private static final MainThreadBus BUS = new MainThreadBus();

    /**
     * Get the singleton event bus.
     *
     * @return Event bus.
     */
    public static MainThreadBus getInstance() {
        return BUS;
    }
}
