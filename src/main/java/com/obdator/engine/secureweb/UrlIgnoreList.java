/*
 * Checks a URL against the user's permanent let-through entries. Each lookup rereads the whole
 * file from the app's files directory through load, then matches the normalized URL against the
 * entries in order.
 */
package com.obdator.engine.secureweb;

import android.content.Context;

import com.obdator.engine.secureweblib.SecureWebUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * URLs the user chose to always let through, kept in the private file "UrlIgnoreList" as
 * {"array":[{"url","type","ignoreDomain"}]}; a domain entry covers every page of its host.
 */
class UrlIgnoreList
{
	private static final String FILE = "UrlIgnoreList";

	/** The index of the entry that lets the URL through, or -1. */
	static synchronized int indexOf(Context context, String url)
	{
		String normalized = SecureWebUtils.normalizeUrl(url);
		String host = normalized.indexOf('/') >= 0 ? normalized.substring(0, normalized.indexOf('/')) : normalized;
		List<UrlIgnoreItem> items = load(context);
		for (int i = 0; i < items.size(); i++)
		{
			UrlIgnoreItem item = items.get(i);
			// A domain entry "example.com" matches that host and subdomains such as
			// "mail.example.com", but not "badexample.com", because the dot is required. A page
			// entry must equal the whole normalized URL.
			if (item.getIgnoreDomain() ? host.equals(item.getUrl()) || host.endsWith("." + item.getUrl())
					: normalized.equals(item.getUrl()))
			{
				return i;
			}
		}
		return -1;
	}

	private static List<UrlIgnoreItem> load(Context context)
	{
		List<UrlIgnoreItem> items = new ArrayList<UrlIgnoreItem>();
		File file = new File(context.getFilesDir(), FILE);
		if (!file.exists())
		{
			return items;
		}
		try
		{
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length)
			{
				read += in.read(data, read, data.length - read);
			}
			in.close();
			JSONArray array = new JSONObject(new String(data, "UTF-8")).getJSONArray("array");
			for (int i = 0; i < array.length(); i++)
			{
				items.add(new UrlIgnoreItem(array.getJSONObject(i)));
			}
		}
		catch (IOException | JSONException e)
		{
			// If the file cannot be read or parsed, the error is logged and the entries parsed
			// before it are still returned.
			SecureWebLog.logException("UrlIgnoreList.load", e);
		}
		return items;
	}
}
