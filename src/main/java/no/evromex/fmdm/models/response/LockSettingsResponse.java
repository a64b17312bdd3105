/*
 * Holds the password policy the LockSettings task receives: quality, length, failed-attempt limit
 * and lock timeout, each an Integer that is null when its element is missing.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the LockSettings task: the password policy.
 */
public class LockSettingsResponse {
    /**
     * Values are passed on as given; no range is checked here.
     */
    @Element(name = "PasswordQuality", required = false)
    Integer mPasswordQuality;
    @Element(name = "PasswordLength", required = false)
    Integer mPasswordLength;
    @Element(name = "MaxFailedPasswords", required = false)
    Integer mMaxFailedPasswords;
    @Element(name = "MaxLockTimeout", required = false)
    Integer mMaxLockTimeout;

    public Integer getPasswordQuality() {
        return mPasswordQuality;
    }

    public Integer getPasswordLength() {
        return mPasswordLength;
    }

    public Integer getMaxFailedPasswords() {
        return mMaxFailedPasswords;
    }

    public Integer getMaxLockTimeout() {
        return mMaxLockTimeout;
    }
}
