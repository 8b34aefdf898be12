/*
 * Declares the logging operations: level-specific message methods with format arguments, JSON and
 * XML pretty-printing, a raw priority call, and a debuggable flag that turns output on or off.
 */
package com.lanrovan.wjz.common.logger;

public interface LogInterface {
    LogInterface t(String tag);

    void d(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void w(String message, Object... args);

    void wtf(String message, Object... args);

    void json(String json);

    void xml(String xml);


    void log(int priority, String tag, String message, Throwable throwable);

    void d(Object object);
    void setDebuggable(boolean debuggable);
}
