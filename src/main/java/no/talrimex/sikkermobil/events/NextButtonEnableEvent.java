package no.talrimex.sikkermobil.events;

/**
 * Re-enables (or disables) the wizard step's Next button.
 */
public class NextButtonEnableEvent {
    private boolean mEnable;

    public NextButtonEnableEvent(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }
}
