package no.evromex.fmdm.models.request;

import org.simpleframework.xml.Root;

/**
 * Asks for the company app store's apps.
 */
@Root(name = "TMK")
public class GetApplicationsRequest extends RequestBase {
    public GetApplicationsRequest() {
        super("GetApplications");
    }
}
