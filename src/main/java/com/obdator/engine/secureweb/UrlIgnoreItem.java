/*
 * Holds one ignore-list entry: a lowercased URL or pattern, the classification it was ignored for,
 * and whether the whole domain is ignored. It converts to and from JSON with the keys url, type
 * (the classification code) and ignoreDomain. The one-argument constructor keeps the KnownBadPage
 * classification and exact-match mode.
 */
package com.obdator.engine.secureweb;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlIgnoreItem
{
	private String url;
	private UrlClassificationEnum classification = UrlClassificationEnum.KnownBadPage;
	private boolean ignoreDomain = false;
	protected UrlIgnoreItem(String url)
	{
		this.url = url.toLowerCase();
	}
	
	protected UrlIgnoreItem(String url, UrlClassificationEnum classification, boolean ignoreDomain)
	{
		if(!url.contains("*"))
		{
			if(ignoreDomain)
			{
				if(url.contains("/"))
					this.url = url.substring(0, url.indexOf("/")).toLowerCase();
				else
					this.url = url.toLowerCase();
			}else
			{
				this.url = url.toLowerCase();
			}
		}else
		{
			this.url = url.toLowerCase();
		}
		
		this.classification = classification;
		this.ignoreDomain = ignoreDomain;
	}
	
	protected UrlIgnoreItem(JSONObject obj)
	{
		fromJSON(obj);
	}
	
	public String getUrl()
	{
		return this.url;
	}
	
	public UrlClassificationEnum getClassification()
	{
		return this.classification;
	}
	
	public boolean getIgnoreDomain()
	{
		return this.ignoreDomain;
	}
	
	protected synchronized void fromJSON(JSONObject obj)
	{
		if (obj != null)
		{
			try
			{
				this.url = obj.getString("url");
				// An unknown code leaves classification null. If the type key is missing, url is
				// already set, classification keeps its default, and the error is logged.
				this.classification = UrlClassificationEnum.getByCode(obj.getInt("type"));
				
				try
				{
					this.ignoreDomain = obj.getBoolean("ignoreDomain");
				}
				catch (JSONException e)
				{
					//if we don't have ignoreDomain param in our serialized string just set it to false
					this.ignoreDomain = false;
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
			// The numeric code is written instead of the name, so fromJSON can read it back with
			// getByCode.
			obj.put("type", this.classification.getCode());
			obj.put("ignoreDomain", ignoreDomain);
		}
		catch (JSONException e)
		{
			SecureWebLog.logException("toJSON - JSONException: ", e);
			obj = null;
		}

		return obj;
	}
}
