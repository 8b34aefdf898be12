/*
 * Keeps three executors for user-center work: a single background thread for ordered tasks, a pool
 * of three threads for parallel tasks, and a main-thread executor. A shared instance is created
 * lazily, and the injecting constructor lets callers supply their own executors.
 */
package com.selravo.usercenter.repository;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UserExcutors {
    private static UserExcutors instance = null;
    private final Executor singleThreadExecutor;
    private final Executor fixedThreadPoolExecutor;

    public static UserExcutors getInstance() {
        if(instance == null) {
            synchronized (UserExcutors.class) {
                instance = new UserExcutors();
            }
        }

        return instance;
    }

    /**
     * The supplied executors are stored as given, which lets callers substitute their own, for
     * example direct executors.
     */
    public UserExcutors(Executor singleThreadExecutor,
                 Executor fixedThreadPoolExecutor,
                 Executor mainThreadExecutor) {
        this.singleThreadExecutor = singleThreadExecutor;
        this.fixedThreadPoolExecutor = fixedThreadPoolExecutor;
        this.mainExecutor = mainThreadExecutor;
    }

    public UserExcutors() {
        // The defaults are one worker thread, a fixed pool of three threads, and a Handler on the
        // main looper.
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    private final Executor mainExecutor;

    public Executor getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public Executor getFixedThreadPoolExecutor() {
        return fixedThreadPoolExecutor;
    }

    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posting queues the command behind the current message, so it runs later even when
            // called from the main thread.
            handler.post(command);
        }
    }
}
