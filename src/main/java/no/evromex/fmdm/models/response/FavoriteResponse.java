/*
 * Holds the bookmark the Favorite task receives, a name and a URL; either reads as null when its
 * element is missing.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Favorite task: a bookmark.
 */
public class FavoriteResponse {
    @Element(name = "Name", required = false)
    String mName;
    @Element(name = "Url", required = false)
    String mUrl;

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }
}
