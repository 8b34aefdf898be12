/*
 * Holds one shared LogInterface, created lazily on first use by tag or setDebuggable, and hands it
 * out with a per-call tag.
 */
package com.lanrovan.wjz.common.logger;

public class LogUtil {
    public static LogInterface logger = null;

    private static void ensureLogger() {
        if (logger == null) {
            logger = new LogInterfaceImpl();
        }
    }

    public static LogInterface tag(String tag) {
        ensureLogger();
        return logger.t(tag);
    }

    public static void setDebuggable(boolean debuggable) {
        ensureLogger();
        logger.setDebuggable(debuggable);

    }

}
