package no.talrimex.sikkermobil.helpers;

import android.net.Uri;

/**
 * Bookmark providers of the stock, Chrome and Samsung browsers.
 */
public class MyBrowser {
    public static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
    public static final Uri BOOKMARKS_URI_CHROME = Uri.parse("content://com.android.chrome.browser/bookmarks");
    public static final Uri BOOKMARKS_URI_SAMSUNG_S_ = Uri.parse("content://com.sec.android.app.sbrowser.browser/bookmarks");
}
