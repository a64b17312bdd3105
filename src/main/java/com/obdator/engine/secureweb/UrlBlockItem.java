/*
 * Holds one block-list entry: a lowercased URL or wildcard pattern and a flag for blocking the
 * whole domain. UrlBlockList builds entries from user input or stored JSON, matches against getUrl
 * and getBlockDomain, and saves them through toJSON.
 */
package com.obdator.engine.secureweb;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlBlockItem
{
	private String url;
	private boolean blockDomain = false;
	
	protected UrlBlockItem(String url)
	{
		this.url = url.toLowerCase();
	}
	
	protected UrlBlockItem(String url, boolean blockDomain)
	{
		if(!url.contains("*"))
		{
			if(blockDomain)
			{
				// Domain blocks without a wildcard drop the path, so "Example.com/news" is stored
				// as "example.com". Wildcard patterns always keep their full text.
				if(url.contains("/"))
					this.url = url.substring(0, url.indexOf("/")).toLowerCase();
				else
					this.url = url.toLowerCase();
			}
			else
			{
				this.url = url.toLowerCase();
			}
		}else
		{
			this.url = url.toLowerCase();
		}
		
		this.blockDomain = blockDomain;
	}
	
	protected UrlBlockItem(JSONObject obj)
	{
		fromJSON(obj);
	}
	
	public String getUrl()
	{
		return this.url;
	}
	
	public boolean getBlockDomain()
	{
		return this.blockDomain;
	}
	
	protected synchronized void fromJSON(JSONObject obj)
	{
		if (obj != null)
		{
			try
			{
				// Unlike the constructors, this keeps the stored text as it is, without
				// lowercasing. If the url key is missing, the error is logged and both fields keep
				// their defaults.
				this.url = obj.getString("url");
				
				try
				{
					this.blockDomain = obj.getBoolean("blockDomain");
				}
				catch (JSONException e)
				{
					//if we don't have blockDomain param in our serialized string just set it to false
					this.blockDomain = false;
				}
			}
			catch (JSONException e)
			{
				SecureWebLog.logException("fromJSON - JSONException: ", e);
			}
		}
	}

	protected synchronized JSONObject toJSON()
	{
		JSONObject obj = null;

		try
		{
			obj = new JSONObject();
			
			obj.put("url", this.url);
			obj.put("blockDomain", this.blockDomain);
		}
		catch (JSONException e)
		{
			SecureWebLog.logException("toJSON - JSONException: ", e);
			// Callers receive null when the object could not be built.
			obj = null;
		}

		return obj;
	}
}
