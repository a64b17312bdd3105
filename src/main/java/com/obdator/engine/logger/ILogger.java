/*
 * Part of the secure-web library's logger: the logger interface that LoggerBase implements.
 */
package com.obdator.engine.logger;

public interface ILogger {
    void setLogger(ILoggerImpl logger, String tag);
    String getTag();
    void wtf(String msg, Throwable tr);
    void wtf(String msg);
    void e(String msg, Throwable tr);
    void e(String msg);
    void w(String msg, Throwable tr);
    void w(String msg);
    void i(String msg, Throwable tr);
    void i(String msg);
    void d(String msg, Throwable tr);
    void d(String msg);
    void v(String msg, Throwable tr);
    void v(String msg);
}
