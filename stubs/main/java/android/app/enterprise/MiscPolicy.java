/*
 * Stand-in for Samsung's MiscPolicy (device firmware API): browser bookmarks kept in memory.
 */
package android.app.enterprise;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class MiscPolicy {
    private final Map<Uri, String> mBookmarks = new LinkedHashMap<Uri, String>();

    public boolean addWebBookmarkBitmap(Uri url, String title, Bitmap icon) {
        if (url == null || title == null) {
            return false;
        }
        mBookmarks.put(url, title);
        return true;
    }
}
