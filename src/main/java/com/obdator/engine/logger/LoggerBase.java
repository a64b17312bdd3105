package com.obdator.engine.logger;

import android.text.TextUtils;

/**
 * Forwards each level call to the current ILoggerImpl with the current tag. It starts with
 * EmptyLogger, so nothing is written until setLogger supplies another implementation.
 */
public class LoggerBase implements ILogger
{
	private ILoggerImpl logger = EmptyLogger.getBaseInstance();
	private String defaultTag = "LoggerLib";
	private String tag = defaultTag;

	public LoggerBase(String tag)
	{
		super();

		// Just override the default if we were given a valid tag.
		if( !TextUtils.isEmpty(tag) )
		{
			// Stored apart from tag so that setLogger falls back to this constructor tag, not
			// "LoggerLib", when it is given an empty tag.
			this.defaultTag = tag;
			this.tag = tag;
		}
	}

	// ILogger implementation
	
	public void setLogger(ILoggerImpl logger, String tag)
	{
		// If no tag is given as a param, override it with the default tag.
		tag = ( TextUtils.isEmpty(tag) ) ? this.defaultTag : tag;

		// If no logger is given as a param, override it with the default logger.
		logger = ( logger == null ) ? EmptyLogger.getBaseInstance() : logger;

		// By this point a null logger has become EmptyLogger and a null or empty tag has become
		// defaultTag, so setLogger(null, null) turns logging off and restores the tag.
		this.logger = logger;
		this.tag = tag;
	}
	public String getTag() { return tag; }

	public void wtf(String msg, Throwable tr) { logger.logAssert(tag, msg, tr); }
	public void wtf(String msg) { logger.logAssert(tag, msg); }
	public void e(String msg, Throwable tr) { logger.logError(tag, msg, tr); }
	public void e(String msg) { logger.logError(tag, msg); }
	public void w(String msg, Throwable tr) { logger.logWarning(tag, msg, tr); }
	public void w(String msg) { logger.logWarning(tag, msg); }
	public void i(String msg, Throwable tr) { logger.logInfo(tag, msg, tr); }
	public void i(String msg) { logger.logInfo(tag, msg); }
	public void d(String msg, Throwable tr) { logger.logDebug(tag, msg, tr); }
	public void d(String msg) { logger.logDebug(tag, msg); }
	public void v(String msg, Throwable tr) { logger.logVerbose(tag, msg, tr); }
	public void v(String msg) { logger.logVerbose(tag, msg); }
}
