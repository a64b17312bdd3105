// PENDING(secure web): keep the block page URL in the preferences.
/*
 * Part of the stand-in for the antivirus vendor's secure-web library: URL helpers and settings.
 */
package com.obdator.engine.secureweblib;

import android.content.Context;

public class SecureWebUtils {
    /** Lower case, without the scheme; "www." is kept. */
    public static String normalizeUrl(String url) {
        String u = url.trim().toLowerCase();
        int scheme = u.indexOf("://");
        return scheme >= 0 ? u.substring(scheme + 3) : u;
    }

    public static String getBlockPageUrl(Context context) {
        return "about:blank";
    }

    public static void setBlockPageUrl(Context context, String url) {
    }
}
