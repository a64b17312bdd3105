/*
 * Discards every log call: each of the twelve methods has an empty body, so messages from assert
 * through verbose, with or without a Throwable, produce no output. LoggerBase starts with the
 * shared instance and falls back to it when setLogger gets a null logger.
 */
package com.obdator.engine.logger;

public class EmptyLogger implements ILoggerImpl
{
    /**
     * The object holds no state, so the one instance created at class load is enough, and
     * getBaseInstance returns it every time.
     */
    private static EmptyLogger instance = new EmptyLogger();

    public static final EmptyLogger getBaseInstance()
    {
        return instance;
    }

    // ILoggerImpl implementation
    public void logAssert(String tag, String msg, Throwable tr) {/* empty */}
    public void logAssert(String tag, String msg) {/* empty */}
    public void logError(String tag, String msg, Throwable tr) {/* empty */}
    public void logError(String tag, String msg) {/* empty */}
    public void logWarning(String tag, String msg, Throwable tr) {/* empty */}
    public void logWarning(String tag, String msg) {/* empty */}
    public void logInfo(String tag, String msg, Throwable tr) {/* empty */}
    public void logInfo(String tag, String msg) {/* empty */}
    public void logDebug(String tag, String msg, Throwable tr) {/* empty */}
    public void logDebug(String tag, String msg) {/* empty */}
    public void logVerbose(String tag, String msg, Throwable tr) {/* empty */}
    public void logVerbose(String tag, String msg) {/* empty */}
}
