package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Lock task.
 */
public class LockResponse {
    @Element(name = "Pin", required = false)
    String mPin;

    public String getPin() {
        return mPin;
    }
}
