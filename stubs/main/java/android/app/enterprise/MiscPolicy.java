/*
 * Stand-in for Samsung's MiscPolicy (device firmware API): it keeps the browser bookmarks it is
 * given; a bookmark needs an address and a name.
 */
package android.app.enterprise;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class MiscPolicy {
    private final Map<Uri, String> mBookmarks = new LinkedHashMap<Uri, String>();

    public synchronized boolean addWebBookmarkBitmap(Uri url, String title, Bitmap icon) {
        if (url == null || title == null) {
            return false;
        }
        mBookmarks.put(url, title);
        return true;
    }

    /** The bookmarks kept: address -> name. */
    public synchronized Map<Uri, String> getWebBookmarks() {
        return new LinkedHashMap<Uri, String>(mBookmarks);
    }
}
