/*
 * Packs a scan result into a WebrootReport request whose two elements are set once in the
 * constructor, with no setters afterwards.
 */
package no.evromex.fmdm.models.request;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Result of an antivirus scan, sent to the server.
 */
@Root(name = "TMK")
public class WebrootReportRequest extends RequestBase implements Serializable {
    @Element(name = "MalwareCount", required = false)
    Integer mMalwareCount;
    @Element(name = "Malware", required = false)
    String mMalware;

    public WebrootReportRequest(int malwareCount, String malware) {
        super("WebrootReport");
        // The int is boxed here, so MalwareCount is always written, even when the count is 0.
        mMalwareCount = malwareCount;
        mMalware = malware;
    }
}
