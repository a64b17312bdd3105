/*
 * Part of the secure-web library's logger: the logger interface that LoggerBase implements.
 */
package com.obdator.engine.logger;

public interface ILogger
{
	void setLogger(ILoggerImpl logger, String tag);
	void e(String msg, Throwable tr);
	void e(String msg);
	void w(String msg, Throwable tr);
	void w(String msg);
	void d(String msg, Throwable tr);
	void d(String msg);
}
