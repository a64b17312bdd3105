/*
 * Holds the Restriction task's camera switch; it is null when EnableCamera is missing, which
 * differs from false.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Restriction task.
 */
public class RestrictionsResponse {
    @Element(name = "EnableCamera", required = false)
    Boolean mEnableCamera;

    public Boolean getEnableCamera() {
        return mEnableCamera;
    }
}
