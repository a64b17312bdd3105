/*
 * Reads one optional IsEnabled flag; it is boxed, so it is null when the element is absent.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the SimChangeSwapTask task.
 */
public class SimChangeResponse {
    @Element(name = "IsEnabled", required = false)
    Boolean mIsEnabled;

    public Boolean getIsEnabled() {
        return mIsEnabled;
    }
}
