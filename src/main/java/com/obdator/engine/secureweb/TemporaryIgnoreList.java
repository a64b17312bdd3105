package com.obdator.engine.secureweb;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * URLs (normalized) let through for a while, each until its time runs out.
 */
class TemporaryIgnoreList
{
	private static final Map<String, Long> EXPIRES = new HashMap<String, Long>();

	static synchronized void add(String normalizedUrl, long durationMs)
	{
		EXPIRES.put(normalizedUrl, System.currentTimeMillis() + durationMs);
	}

	/** Whether the URL is let through now; expired entries are dropped. */
	static synchronized boolean contains(String normalizedUrl)
	{
		long now = System.currentTimeMillis();
		for (Iterator<Long> it = EXPIRES.values().iterator(); it.hasNext(); )
		{
			if (it.next() <= now)
			{
				it.remove();
			}
		}
		return EXPIRES.containsKey(normalizedUrl);
	}
}
