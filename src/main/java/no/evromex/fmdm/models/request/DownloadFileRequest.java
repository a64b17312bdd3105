package no.evromex.fmdm.models.request;

/**
 * A file the DownloadFile task asks for: its name, "internal" or "external" storage, and the page
 * to fetch it from.
 */
public class DownloadFileRequest extends RequestBase {
    private final String mFilename;
    private final String mLocation;
    private final String mDownloadPage;

    public DownloadFileRequest(String filename, String location, String downloadPage) {
        super("DownloadFile");
        mFilename = filename;
        mLocation = location;
        mDownloadPage = downloadPage;
    }

    public String getFilename() {
        return mFilename;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getDownloadPage() {
        return mDownloadPage;
    }
}
