/*
 * Forwards each logging call to the static orhanobut Logger, but only while the enabled flag is
 * true. Because setDebuggable changes that flag at any time, output can be silenced without
 * touching callers. Construction registers a pretty-print adapter with the global Logger, which is
 * process-wide state, so the tag, thread info and stack depth set here apply to all Logger output.
 */
package com.lanrovan.wjz.common.logger;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LogInterfaceImpl implements LogInterface {

    /**
     * Starts true, so a fresh instance logs until setDebuggable(false) is called.
     */
    private boolean enabled = true;

    public LogInterfaceImpl(){
        PrettyFormatStrategy prettyFormatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(3)
                .methodOffset(1)
                .tag("wjz")
                .build();

        // Each construction adds one more adapter to the global Logger; LogUtil creates a single
        // instance lazily.
        Logger.addLogAdapter(new AndroidLogAdapter(prettyFormatStrategy));
    }

    @Override
    public LogInterface t(String tag) {
        // Runs even when disabled, and Logger keeps the tag for the next log call. Returning this
        // lets callers chain, as in t(tag).i(...).
        Logger.t(tag);
        return this;
    }

    @Override
    public void d(String message, Object... args) {
        if (enabled) {
            Logger.d(message, args);
        }
    }

    @Override
    public void log(final int priority, final String tag, final String message, final Throwable throwable) {
        if (enabled) {
            Logger.log(priority, tag, message, throwable);
        }
    }

    @Override
    public void d(Object object) {
        if(enabled){
            Logger.d(object);
        }
    }

    @Override
    public void e(String message, Object... args) {
        if (enabled) {
            Logger.e(message, args);
        }
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        if (enabled) {
            Logger.e(throwable, message, args);
        }
    }

    @Override
    public void i(String message, Object... args) {
        if (enabled) {
            Logger.i(message, args);
        }
    }

    @Override
    public void v(String message, Object... args) {
        if (enabled) {
            Logger.v(message, args);
        }
    }

    @Override
    public void w(String message, Object... args) {
        if (enabled) {
            Logger.w(message, args);
        }
    }

    @Override
    public void wtf(String message, Object... args) {
        if (enabled) {
            Logger.wtf(message, args);
        }
    }

    @Override
    public void json(String json) {
        if (enabled) {
            Logger.json(json);
        }
    }

    @Override
    public void xml(String xml) {
        if (enabled) {
            Logger.xml(xml);
        }
    }

    @Override
    public void setDebuggable(boolean debuggable) {
        enabled = debuggable;
    }

}
