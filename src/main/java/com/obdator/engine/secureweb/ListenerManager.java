/*
 * Keeps one static list of listeners, free of duplicates through addIfAbsent, and calls each
 * listener in turn on a classification or a block. Because the list is copy-on-write, a listener
 * may add or remove listeners during a notify loop, which walks a snapshot.
 */
package com.obdator.engine.secureweb;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callers' listeners, told of classification results and blocks.
 */
class ListenerManager
{
	static final CopyOnWriteArrayList<SecureWebBrowsingListener> LISTENERS = new CopyOnWriteArrayList<SecureWebBrowsingListener>();

	static void addListener(SecureWebBrowsingListener listener)
	{
		LISTENERS.addIfAbsent(listener);
	}

	static void removeListener(SecureWebBrowsingListener listener)
	{
		LISTENERS.remove(listener);
	}

	static void notifyClassified(String url, UrlClassificationEnum classification)
	{
		for (SecureWebBrowsingListener listener : LISTENERS)
		{
			listener.onUrlClassified(url, classification);
		}
	}

	static void notifyBlocked(String url)
	{
		for (SecureWebBrowsingListener listener : LISTENERS)
		{
			listener.onUrlBlocked(url);
		}
	}
}
