/*
 * Forwards each call to the matching android.util.Log level and passes the tag, message and any
 * Throwable through unchanged. Assert maps to Log.wtf, and error, warning, info, debug and verbose
 * map to Log.e, w, i, d and v. Passing the instance to LoggerBase.setLogger replaces the silent
 * EmptyLogger with real output.
 */
package com.obdator.engine.logger;

import android.util.Log;

public class StandardLogger implements ILoggerImpl
{
    /**
     * The object holds no state, so getBaseInstance gives every caller this one shared instance.
     */
    private static StandardLogger instance = new StandardLogger();

    public static final StandardLogger getBaseInstance()
    {
        return instance;
    }

    // ILoggerImpl implementation
    public void logAssert(String tag, String msg, Throwable tr) { Log.wtf(tag, msg, tr); }
    public void logAssert(String tag, String msg) { Log.wtf(tag, msg); }
    public void logError(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
    public void logError(String tag, String msg) { Log.e(tag, msg); }
    public void logWarning(String tag, String msg, Throwable tr) { Log.w(tag, msg, tr); }
    public void logWarning(String tag, String msg) { Log.w(tag, msg); }
    public void logInfo(String tag, String msg, Throwable tr) { Log.i(tag, msg, tr); }
    public void logInfo(String tag, String msg) { Log.i(tag, msg); }
    public void logDebug(String tag, String msg, Throwable tr) { Log.d(tag, msg, tr); }
    public void logDebug(String tag, String msg) { Log.d(tag, msg); }
    public void logVerbose(String tag, String msg, Throwable tr) { Log.v(tag, msg, tr); }
    public void logVerbose(String tag, String msg) { Log.v(tag, msg); }
}
