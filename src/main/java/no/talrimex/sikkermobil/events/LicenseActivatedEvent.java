/*
 * Carries whether licence activation succeeded, plus an error code that stays 0 unless
 * setErrorCode is called after construction.
 */
package no.talrimex.sikkermobil.events;

/**
 * Result of the Samsung licence activation.
 */
public class LicenseActivatedEvent {
    private final boolean mActivated;
    private int mErrorCode;

    public LicenseActivatedEvent(boolean activated) {
        mActivated = activated;
    }

    public boolean isActivated() {
        return mActivated;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
