/*
 * Part of the secure-web library: its log, a LoggerBase with its own tag (off until a caller sets
 * a logger).
 */
package com.obdator.engine.secureweb;

import com.obdator.engine.logger.LoggerBase;

public class SecureWebLog
{
	public static final LoggerBase LOG = new LoggerBase("SecureWeb");

	public static void logMessage(String message)
	{
		LOG.d(message);
	}

	public static void logException(String message, Exception e)
	{
		LOG.e(message, e);
	}
}
