/*
 * Holds the Reboot task's one flag, read from ShouldSendReport; a missing element leaves it false.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Reboot task.
 */
public class RebootResponse {
    @Element(name = "ShouldSendReport", required = false)
    boolean mShouldSendReport;

    public boolean getShouldSendReport() {
        return mShouldSendReport;
    }
}
