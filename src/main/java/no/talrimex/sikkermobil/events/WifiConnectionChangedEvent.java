package no.talrimex.sikkermobil.events;

/**
 * Wi-Fi was found connected (true) or off (false).
 */
public class WifiConnectionChangedEvent {
    private boolean mConnected;

    public WifiConnectionChangedEvent(boolean connected) {
        mConnected = connected;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
