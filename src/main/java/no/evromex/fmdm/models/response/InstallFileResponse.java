package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Install task: the app and where to get it.
 */
public class InstallFileResponse {
    @Element(name = "PackageName", required = false)
    String mPackageName;
    @Element(name = "DownloadUrl", required = false)
    String mDownloadUrl;
    @Element(name = "Market", required = false)
    Boolean mMarket;

    public String getPackageName() {
        return mPackageName;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public Boolean getMarket() {
        return mMarket;
    }
}
