/*
 * Immutable holder for keys, password-policy values and two sync intervals passed in from another
 * app. Every public field is final and set once by the constructor. The global security code is
 * the only mutable value, supplied afterwards through its setter.
 */
package no.talrimex.sikkermobil.events;

/**
 * Keys, password policy and sync intervals handed over by a sibling app.
 */
public class KeysHandedOverEvent {
    public final String deviceKey;
    public final String serverKey;
    public final String securityKey;
    /**
     * The policy values are boxed Integers and may be null, unlike the primitive interval fields,
     * which always hold a value.
     */
    public final Integer passwordQuality;
    public final Integer passwordLength;
    public final Integer maxFailedPasswords;
    public final Integer maxLockTimeout;
    /**
     * Each interval comes with its own enabled flag, so a stored interval can be present but
     * switched off.
     */
    public final long roamingInterval;
    public final boolean roamingIntervalEnabled;
    public final long interval;
    public final boolean intervalEnabled;
    /**
     * Not part of the constructor; it stays null until setGlobalSecurityCode is called.
     */
    private String mGlobalSecurityCode;

    public KeysHandedOverEvent(String deviceKey, String serverKey, String securityKey, Integer passwordQuality,
                               Integer passwordLength, Integer maxFailedPasswords, Integer maxLockTimeout,
                               long roamingInterval, boolean roamingIntervalEnabled, long interval,
                               boolean intervalEnabled) {
        this.deviceKey = deviceKey;
        this.serverKey = serverKey;
        this.securityKey = securityKey;
        this.passwordQuality = passwordQuality;
        this.passwordLength = passwordLength;
        this.maxFailedPasswords = maxFailedPasswords;
        this.maxLockTimeout = maxLockTimeout;
        this.roamingInterval = roamingInterval;
        this.roamingIntervalEnabled = roamingIntervalEnabled;
        this.interval = interval;
        this.intervalEnabled = intervalEnabled;
    }

    public void setGlobalSecurityCode(String globalSecurityCode) {
        mGlobalSecurityCode = globalSecurityCode;
    }
}
