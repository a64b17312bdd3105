/*
 * Holds the APN settings the Connectivity task receives, read from the Apn, User, Password and
 * Clear elements; any of them may be missing and then reads as null.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Connectivity task: an APN.
 */
public class ConnectivityResponse {
    @Element(name = "Apn", required = false)
    String mApn;
    @Element(name = "User", required = false)
    String mUser;
    @Element(name = "Password", required = false)
    String mPassword;
    /**
     * Boxed, so a missing Clear element (null) can be told apart from false.
     */
    @Element(name = "Clear", required = false)
    Boolean mClear;

    public String getApn() {
        return mApn;
    }

    public String getUser() {
        return mUser;
    }

    public String getPassword() {
        return mPassword;
    }

    public Boolean getClear() {
        return mClear;
    }
}
