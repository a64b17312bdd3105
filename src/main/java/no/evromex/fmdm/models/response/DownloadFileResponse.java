/*
 * Holds what the DownloadFile task receives: a location, a file name, a download page and a size,
 * each read from its own optional element.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the DownloadFile task.
 */
public class DownloadFileResponse {
    @Element(name = "Location", required = false)
    String mLocation;
    @Element(name = "Filename", required = false)
    String mFilename;
    @Element(name = "DownloadPage", required = false)
    String mDownloadPage;
    /**
     * Boxed, so a missing Filesize reads as null, and unboxing it without a check throws.
     */
    @Element(name = "Filesize", required = false)
    Integer mFilesize;

    public String getLocation() {
        return mLocation;
    }

    public String getFilename() {
        return mFilename;
    }

    public String getDownloadPage() {
        return mDownloadPage;
    }

    public Integer getFilesize() {
        return mFilesize;
    }
}
