/*
 * Stand-in for Samsung's MiscPolicy (device firmware API): a bookmark needs an address and a name.
 */
package android.app.enterprise;

import android.graphics.Bitmap;
import android.net.Uri;

public class MiscPolicy {
    public boolean addWebBookmarkBitmap(Uri url, String title, Bitmap icon) {
        return url != null && title != null;
    }
}
