package com.obdator.engine.secureweblib;

import android.content.Context;

/**
 * URL helpers and the secure-web settings (the block page, kept in the app's private
 * preferences).
 */
public class SecureWebUtils
{
	private static final String PREFS = "secureweb";
	private static final String KEY_BLOCK_PAGE = "block_page_url";
	/** The page shown for a blocked URL until a caller sets its own. */
	public static final String DEFAULT_BLOCK_PAGE_URL = "about:blank";

	/** Lower case, without the scheme; "www." is kept. */
	public static String normalizeUrl(String url)
	{
		String u = url.trim().toLowerCase();
		int scheme = u.indexOf("://");
		return scheme >= 0 ? u.substring(scheme + 3) : u;
	}

	public static String getBlockPageUrl(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BLOCK_PAGE, DEFAULT_BLOCK_PAGE_URL);
	}

	public static void setBlockPageUrl(Context context, String url)
	{
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_BLOCK_PAGE, url).commit();
	}
}
