/*
 * Handles uncaught exceptions by printing the stack trace and then ending the process. A single
 * instance is created eagerly behind a private constructor.
 */
package com.selravo.wjz.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * CrashHandler实例
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private Map<String, String> infos = new HashMap<String, String>();

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {

    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // hasThrowable is true for any non-null ex, so the default handler runs only when ex is
        // null and defaultHandler is set; every other case pauses one second.
        if (!hasThrowable(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt only shortens the pause and is logged; the process is ended either
                // way.
                Log.e("CrashHandler", "error : ", e);
            }
        }
        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs only if killProcess returns without ending the process.
        System.exit(0);
    }

    private boolean hasThrowable(Throwable ex) {

        boolean flag = false;

        if (null != ex) {
            flag = true;
        }

        return flag;

    }
}
