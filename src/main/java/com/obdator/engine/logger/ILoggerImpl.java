/*
 * Part of the secure-web library's logger: the back-end interface that EmptyLogger and
 * StandardLogger implement.
 */
package com.obdator.engine.logger;

public interface ILoggerImpl
{
	void logAssert(String tag, String msg, Throwable tr);
	void logAssert(String tag, String msg);
	void logError(String tag, String msg, Throwable tr);
	void logError(String tag, String msg);
	void logWarning(String tag, String msg, Throwable tr);
	void logWarning(String tag, String msg);
	void logInfo(String tag, String msg, Throwable tr);
	void logInfo(String tag, String msg);
	void logDebug(String tag, String msg, Throwable tr);
	void logDebug(String tag, String msg);
	void logVerbose(String tag, String msg, Throwable tr);
	void logVerbose(String tag, String msg);
}
