package com.obdator.engine.secureweb;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UrlBlockList class keeps the list of URLs to block and stores it in
 * the application's private files.
 * 
 */
public class UrlBlockList
{
	/**
	 * blockList holds every entry, wildcard ones included. wildcardBlockList holds the same
	 * objects for entries containing '*'. All state is static and is loaded from the private file
	 * "UrlBlockList" on first use.
	 */
	private static ArrayList<UrlBlockItem> blockList;
	private static Context context;
	private static ArrayList<UrlBlockItem> wildcardBlockList;

	private UrlBlockList()
	{
		
	}

	/**
	 * Every public method calls this first. The context is replaced on every call, but the file is
	 * read only once per process, while blockList is still null. c must be non-null for the file
	 * access.
	 */
	private static void initialize(Context c)
	{
		context = c;
		
		if (blockList == null)
		{
			loadFromFile();
		}
	}
	
	/**
	 * Add a URL to the block list. If the URL already exists in the 
	 * list, nothing is added.   
	 * 
	 * @param context - The application context. 
	 * @param url - The URL string.
	 * @param blockDomain - If true, the domain will be blocked, otherwise only exact url will be blocked.
	 * @return True if the URL was added.
	 */
	public static synchronized boolean add(Context context, String url, boolean blockDomain)
	{
		initialize(context);
		boolean result = false;
		
		// A null or empty url is ignored and the method returns false.
		if(url != null && url.length() > 0)
		{
			if(url.contains("*"))
			{
				// Wildcard patterns are stored without normalization. They go into
				// wildcardBlockList here, and into blockList below, only if indexOf finds no match.
				if (indexOf(context, url) < 0)
				{
					wildcardBlockList.add(new UrlBlockItem(url, blockDomain));
				}
			}else
			{
				// First normalize the url
				url = SecureWebBrowsing.normalizeUrl(url);
				
				// Strip a trailing slash.
				if(url.charAt(url.length() - 1) == '/')
				{
					// Only one trailing slash is removed.
					url = url.substring(0, url.length() - 1);
				}
				
				SecureWebLog.logMessage("adding " + url + " to block list - block domain: " + blockDomain);
			}
			
			// The duplicate check uses the matching rules, not plain equality. With a domain entry
			// "example.com", adding "example.com/page" matches it and returns false.
			if (indexOf(context, url) < 0)
			{
				blockList.add(new UrlBlockItem(url, blockDomain));
				result = true;
				
				// The file is rewritten after every change.
				saveToFile();
			}
		}
		
		return result;
	}

	/**
	 * Remove a URL from the block list. 
	 * 
	 * @param context - The application context.
	 * @param url - The URL string.
	 */
	public static synchronized void remove(Context context, String url)
	{
		initialize(context);
		// The string is tried as given first, then in normalized form. The removed entry is
		// whichever entry indexOf matches, which may be a domain entry that covers url.
		int index = indexOf(context, url);
		if( index < 0 )
		{
			// if it isn't found, normalize the url and try again
			index = indexOf(context, SecureWebBrowsing.normalizeUrl(url));
		}
		
		if (index >= 0)
		{
			blockList.remove(index);
			
			// Only the first wildcard entry equal to url as given (ignoring case) is removed, and
			// only after a blockList entry matched.
			for(int i = 0; i < wildcardBlockList.size(); i++)
			{
				if(wildcardBlockList.get(i).getUrl().equalsIgnoreCase(url))
				{
					wildcardBlockList.remove(i);
					break;
				}
			}
			
			saveToFile();
		}
	}

	private static synchronized int findMatchingIndex(Context context, String domain, String url)
	{
		int matchingIndex = -1;
		for(int i = 0; i < blockList.size(); i++)
		{
			UrlBlockItem currentItem = blockList.get(i);
			
			if(!currentItem.getUrl().contains("*"))
			{
				if(currentItem.getBlockDomain())
				{
					//see if the current domain is the static blocked domain or one of its subdomains
					if(domain.equals(currentItem.getUrl()) || domain.endsWith("." + currentItem.getUrl()))
					{
						matchingIndex = i;
						break;
					}
				}else
				{
					if(currentItem.getUrl().compareToIgnoreCase(url) == 0 ||
						url.compareToIgnoreCase(currentItem.getUrl() + "/") == 0)
					{
						matchingIndex = i;
						break;
					}
				}
			}
		}
		
		return matchingIndex;
	}
	
	// Always reports no match.
	private static synchronized int findIndexByUrl(Context context, String url)
	{
		return -1;
	}

	/**
	 * Finds the given URL in the block list.
	 * 
	 * @param context - The application context. 
	 * @param domain - The URL string.
	 * @return The index of the item in the block list if found or -1 if not found
	 */
	public static synchronized int indexOf(Context context, String domain)
	{
		int index = -1;
		
		initialize(context);
			
		if(domain.contains("*"))
		{
			for(int i = 0; i < blockList.size(); i++)
			{
				UrlBlockItem item = blockList.get(i);
				
				// Reset for every item, because the reduction above applies only to domain
				// entries.
				String sanitizedDomain = domain;
				
				if(item.getBlockDomain())
				{
					int schemeIndex = sanitizedDomain.indexOf("://");
						
					if (schemeIndex != -1)
					{
						sanitizedDomain = sanitizedDomain.substring(schemeIndex + 3);
					}
					
					int pathIndex = sanitizedDomain.indexOf('/');
					
					if (pathIndex != -1)
					{
						sanitizedDomain = sanitizedDomain.substring(0, pathIndex);
					}
					
					if(sanitizedDomain.startsWith("www."))
					{
						sanitizedDomain = sanitizedDomain.substring(4);
					}
				}
				
				if(item.getUrl().equalsIgnoreCase(sanitizedDomain))
				{
					index = i;
					break;
				}
			}
		}else
		{
			index = findIndexByUrl(context, domain);
			
			if(index == -1)
			{
				String url = domain;
			
				if(url.contains("http") && url.indexOf("://") != -1)
				{
					//strip the scheme
					url = url.substring(url.indexOf("://") + 3);
				}
				
				String sanitizedDomain;
				
				if (url.contains("/"))
				{
					sanitizedDomain = url.substring(0, url.indexOf("/"));
				}
				else 
				{
					sanitizedDomain = url;
				}
				
				index = findMatchingIndex(context, sanitizedDomain, url);
			}
		}
		
		return index;
	}

	/**
	 * Gets the count of URLs in the block list.
	 * 
	 * @param context - The application context. 
	 * @return The size of the block list.
	 */
	public static synchronized int size(Context context)
	{
		initialize(context);
		return blockList.size();
	}

	/**
	 * Gets the URL at given index from the block list.
	 * 
	 * @param context - The application context. 
	 * @param index - The location in the block list from which to get the URL.
	 * @return The URL object at the specified location.
	 * @throws IndexOutOfBoundsException if the index is out of range (index >= size() || index < 0).
	 */
	public static synchronized UrlBlockItem get(Context context, int index)
	{
		initialize(context);
		return blockList.get(index);
	}

	/**
	 * Clears the URL list.
	 * 
	 * @param context - The application context. 
	 */
	public static synchronized void clear(Context context)
	{
		initialize(context);
		blockList.clear();
		wildcardBlockList.clear();
		
		saveToFile();
	}

	private static synchronized void loadFromFile()
	{
		// Both lists are created together, so wildcardBlockList is non-null whenever blockList is.
		if (blockList == null)
		{
			blockList = new ArrayList<UrlBlockItem>();
			wildcardBlockList = new ArrayList<UrlBlockItem>();
		}

		try
		{
			// The whole file is read into one buffer sized by available(). It is decoded with the
			// platform default charset, the same charset getBytes() uses in saveToFile.
			FileInputStream fileInput = context.openFileInput("UrlBlockList");

			byte[] buffer = new byte[fileInput.available()];
			fileInput.read(buffer);
			fileInput.close();

			String contentJSON = new String(buffer);
			
			try
			{
				JSONObject object = new JSONObject(contentJSON);
				
				JSONArray blockArray = object.getJSONArray("array");
				
				for (int i = 0; i < blockArray.length(); ++i)
				{
					try
					{
						// A corrupt item is logged and skipped, and the remaining items still
						// load.
						JSONObject jsonUrlItem = blockArray.getJSONObject(i);
					
						UrlBlockItem item = new UrlBlockItem(jsonUrlItem);
						blockList.add(item);
						
						if(item.getUrl().contains("*"))
						{
							// The same object is placed in both lists.
							wildcardBlockList.add(item);
						}
					}
					catch (JSONException e)
					{
						SecureWebLog.logException("Corrupt item found in UrlBlockList array", e);
					}
				}
			}
			catch (JSONException ex)
			{
				// If the whole file fails to parse, the lists keep whatever was added before the
				// failure.
				SecureWebLog.logException("Corrupt Block list found, try old style", ex);
			}
		}
		catch (FileNotFoundException e)
		{
			// No block list has been saved yet.
		}
		catch (IOException e)
		{
			SecureWebLog.logException("IOException loading Block list", e);
		}
	}

	/**
	 * Overwrites the file with {"array":[...]}. Wildcard items are saved only through blockList.
	 * Write failures are only logged, and the in-memory lists keep the change.
	 */
	protected static synchronized void saveToFile()
	{
		JSONArray blockArray = new JSONArray();

		for (int i = 0; i < blockList.size(); ++i)
		{
			JSONObject jsonUrlItem = blockList.get(i).toJSON();
			blockArray.put(jsonUrlItem);
		}
		
		JSONObject object = new JSONObject();
		
		try
		{
			object.put("array", blockArray);
		}
		catch (JSONException e)
		{
			//this should never happen
		}

		FileOutputStream fileOutput;

		try
		{
			fileOutput = context.openFileOutput("UrlBlockList", Context.MODE_PRIVATE);
			fileOutput.write(object.toString().getBytes());
			fileOutput.close();
		}
		catch (FileNotFoundException e)
		{
			SecureWebLog.logException("FileNotFoundException writing UrlBlockList", e);
		}
		catch (IOException e)
		{
			SecureWebLog.logException("IOException writing UrlBlockList", e);
		}
	}
}
