/*
 * Reads the optional DownloadUrl element; without that element the field is null.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Upgrade task.
 */
public class UpgradeResponse {
    @Element(name = "DownloadUrl", required = false)
    String mDownloadUrl;

    public String getDownloadUrl() {
        return mDownloadUrl;
    }
}
