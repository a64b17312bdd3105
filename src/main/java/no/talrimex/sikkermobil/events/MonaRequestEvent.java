package no.talrimex.sikkermobil.events;

/**
 * The number-detection URL to call, split into the base URL and its last path segment.
 */
public class MonaRequestEvent {
    private final String mBaseUrl;
    private final String mLastSegment;

    public MonaRequestEvent(String url) {
        int slash = url.lastIndexOf('/');
        mBaseUrl = url.substring(0, slash);
        mLastSegment = url.substring(slash + 1);
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getLastSegment() {
        return mLastSegment;
    }
}
