package com.obdator.engine.secureweb;

import android.content.Context;
import android.os.Handler;

import com.obdator.engine.secureweblib.SecureWebUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The SecureWebBrowsing class provides static methods for controlling secure web browsing.
 * This class provides access methods and triggers checks during secure web browsing.
 * 
 */
public final class SecureWebBrowsing
{

	/**
	 * Static and unsynchronized, so it is shared across the process and the last writer on any
	 * thread wins.
	 */
	private static boolean wasLastBlockFromSecureWeb = false;

	private SecureWebBrowsing()
	{
	}
	
	/**
	 * Cleans up malformed url's that may be manually entered, or returned to the app. 
	 * 
	 * @param url - The URL string.
	 * @return - The normalized URL.
	 */
	public static String normalizeUrl(String url)
	{
		return SecureWebUtils.normalizeUrl(url);
	}
	
	/**
	 * Retrieves the URL that will be used for rendering the block page.
	 * The block page informs the user of a web browsing violation.
	 * 
	 * @param context - The application context. 
	 * @return - The URL of the block page.
	 */
	public static String getBlockPageUrl(Context context)
	{
		return SecureWebUtils.getBlockPageUrl(context);
	}
	
	/** 
	 * Configures the URL of the block page.
	 * The block page is loaded when a web browsing violation occurs.
	 * 
	 * @param context - The application context.
	 * @param blockPageUrl - The URL to use for the block page.
	 */
	public static void setBlockPageUrl(Context context, String blockPageUrl)
	{
		SecureWebUtils.setBlockPageUrl(context, blockPageUrl);
	}
	
	/**
	 * Adds the given SecureWebBrowsingListener.
	 * 
	 * @param listener - The listener to add.
	 */
	public static void addListener(SecureWebBrowsingListener listener)
	{
		ListenerManager.addListener(listener);
	}
	
	/**
	 * Removes the given SecureWebBrowsingListener.
	 * 
	 * @param listener - The listener to remove.
	 */
	public static void removeListener(SecureWebBrowsingListener listener)
	{
		ListenerManager.removeListener(listener);
	}
	
	/**
	 * Performs a block of the URL and loads the block page in the Activity.
	 * 
	 * @param context - The Activity to perform the block in.
	 * @param url - The URL to block.
	 */
	public static void blockUrl(Context context, String url)
	{
		// Navigation to the block page starts first. The flag is then cleared because this block
		// comes from the caller, not from web filtering, and only after that does
		// BrowserNavigator.blockUrl receive the original URL.
		BrowserNavigator.loadUrl(context, getBlockPageUrl(context));
		
		setWasLastBlockFromSecureWeb(false);
		
		// new Handler() binds to the calling thread's Looper, so call this on a thread that has
		// one, such as the UI thread.
		BrowserNavigator.blockUrl(context, new Handler(), url);
	}
	
	/**
	 * Adds the URL to the ignore list allowing app to continue past the url without blocking.
	 * The URL will be ignored for 30 seconds.
	 * Ignoring a url from this method adds it as an exact match.  
	 * Both the www and the non-www form of the URL are added, so there is no need to add both.
	 * 
	 * @param context - The Activity to perform the ignore.
	 * @param url - The URL to ignore.
	 */
	public static void continueToUrl(Context context, String url)
	{
		// Normalize url before adding to ignore list
		String normalizedUrl = normalizeUrl(url);
		
		// Allow the normalized url
		TemporaryIgnoreList.add(normalizedUrl, 30000L);
		
		// Make sure we allow the other form too
		if( normalizedUrl.startsWith("www.") )
		{
			// If we're already in www mode, just strip it off and include as an exact match
			TemporaryIgnoreList.add(normalizedUrl.substring(4), 30000L);
		}
		else
		{
			// Otherwise, we're in non-www mode, so prepend www to normalized url and include as exact match
			TemporaryIgnoreList.add("www." + normalizedUrl, 30000L);
		}
		
		BrowserNavigator.loadUrl(context, url);
	}
	
	/**
	 * Adds the given url to the ignore list for the given ignoreInMilliseconds.
	 * 
	 * @param context - The Activity to perform the temporary ignore in.
	 * @param url - The URL to ignore.
	 * @param ignoreInMilliseconds - The time in milliseconds up to which the URL should be ignored.
	 */
	public static void temporarilyIgnoreUrl(Context context, String url, long ignoreInMilliseconds)
	{
		// Normalize url before adding to ignore list
		String normalizedUrl = normalizeUrl(url);
		
		// Allow the normalized url
		TemporaryIgnoreList.add(normalizedUrl, ignoreInMilliseconds);
		
		// Make sure we allow the other form too
		if( normalizedUrl.startsWith("www.") )
		{
			// If we're already in www mode, just strip it off and include as an exact match
			TemporaryIgnoreList.add(normalizedUrl.substring(4), ignoreInMilliseconds);
		}
		else
		{
			// Otherwise, we're in non-www mode, so prepend www to normalized url and include as exact match
			TemporaryIgnoreList.add("www." + normalizedUrl, ignoreInMilliseconds);
		}
	}

	/**
	 * Retrieves whether the last block of a site was initiated by web filtering.
	 * 
	 * @return True, if the last block of a site was initiated by web filtering.
	 * If the last block was not from web filtering, false is returned.
	 */
	public static boolean getWasLastBlockFromSecureWeb()
	{
		return SecureWebBrowsing.wasLastBlockFromSecureWeb;
	}
	
	/**
	 * Sets whether the last url was blocked by web filtering. This should only be set by 
	 * web filtering engine classes.
	 * 
	 * @param wasLastBlockFromSecureWeb - Whether or not the last blocked url was from secure web.
	 */
	protected static void setWasLastBlockFromSecureWeb(boolean wasLastBlockFromSecureWeb)
	{
		// Because the method is protected, any class in com.obdator.engine.secureweb can change
		// the flag.
		SecureWebBrowsing.wasLastBlockFromSecureWeb = wasLastBlockFromSecureWeb;
	}

	/**
	 * Classify the given URL.
	 * A classification determines whether the url is suspect, as part of a phishing attack, a known
	 * bad page, or from a known bad domain.
	 * 
	 * @param context - The application context. 
	 * @param url - The URL string.
	 */
	public static void classifyUrl(Context context, String url)
	{
		// Needs a Looper on the calling thread, as blockUrl does.
		AsyncUrlClassifier.classify(context, new Handler(), url);
	}
	
	/**
	 * Classify the given URL synchronously.
	 * A classification determines whether the url is suspect, as part of a phishing attack, a known
	 * bad page, or from a known bad domain.
	 * 
	 * @param context - The application context. 
	 * @param url - The URL string. Be sure to set the scheme!
	 * @param timeout - The timeout in milliseconds
	 * @return Returns a {@link UrlClassificationEnum} classification for the url given.
	 * @throws MalformedURLException The URL given was malformed.
	 */
	public static UrlClassificationEnum classifyUrlSync(Context context, String url, int timeout) throws MalformedURLException
	{
		return SyncUrlClassifier.classify(context, new URL(url).toString(), timeout);
	}
}
