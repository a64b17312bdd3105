/*
 * Reads the optional PackageName element; the field stays null when that element is absent.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Uninstall task.
 */
public class UninstallResponse {
    @Element(name = "PackageName", required = false)
    String mPackageName;

    public String getPackageName() {
        return mPackageName;
    }
}
