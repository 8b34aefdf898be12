/*
 * Runs a background computation on a shared thread pool and delivers its result to the main
 * thread, with hooks before and after the work. executeOnExecutor calls onPreExecute on the
 * caller's thread and hands a FutureTask wrapping the worker Callable to an executor. The worker
 * calls doInBackground3 and posts the result through a main-looper Handler, which calls finish.
 * finish chooses onPostExecute or handleCancelled from the cancelled flag and marks the task
 * FINISHED. The pool, serial executor and handler are static and shared by all tasks in the
 * process, while each instance can be executed only once.
 */
package com.selravo.wjz.common;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池采用 FutureTask线程模型，*Queue结构保存执行任务。
 */
public abstract class PilosityTask<Params, Progress, Result> {

    private static InternalHandler internalHandler;

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            // postResult builds obj as an AsyncTaskResult whose task field names the target
            // instance, which lets this one handler serve every task.
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Example: with 8 processors min(7, 4) gives 4 core threads; with 2 processors min(1, 4) = 1
     * is raised to the floor of 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    /**
     * With 8 processors this allows 17 threads; threads beyond the core count are created only
     * once the 128-slot queue is full.
     */
    private static final int maximumPoolSize = cpuCount * 2 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PilosityTask #" + threadNumber.getAndIncrement());
        }
    };
    /**
     * Once this queue is full and maximumPoolSize threads are busy, ThreadPoolExecutor's default
     * policy rejects new work with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(128);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 30, TimeUnit.SECONDS, poolWorkQueue, threadFactory) {
        {
            // Lets core threads exit too after 30 idle seconds, so an idle process keeps no pool
            // threads.
            allowCoreThreadTimeOut(true);
        }
    };

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order. This serialization is global to a particular process.
     */
    public static final Executor serialExecutor = new SerialExecutor();

    /**
     * execute5 submits through this, so by default tasks run one after another.
     */
    private static volatile Executor defaultExecutor = serialExecutor;

    /**
     * Keeps at most one wrapped runnable on threadPoolExecutor at a time; the wrapper's finally
     * block starts the next one even when a task throws.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // The chain is started only when nothing is active; otherwise the running wrapper
            // picks this entry up when it ends.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // Sets active to null when the queue is empty, which lets the next execute call
            // restart the chain.
            if ((active = tasks.poll()) != null) {
                threadPoolExecutor.execute(active);
            }
        }
    }

    /**
     * Indicates the current status of the task. Each status will be set only
     * once during the lifetime of a task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link PilosityTask#onPostExecute} has finished.
         */
        FINISHED,
    }

    // ------------------------------------------------------------------------
    // 任务状态
    private volatile Status status = Status.PENDING;
    /**
     * Set by cancel before the future is cancelled, and read by finish on the main thread.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    /**
     * Callable：可以直接抛出 checked exception，一般用于 request & call back模型。
     */
    private final WorkerRunnable<Params, Result> worker = new WorkerRunnable<Params, Result>() {
        public Result call() throws Exception {
            // Marking invocation first means a cancel arriving after this point leaves result
            // delivery to the worker, and done() posts nothing.
            taskInvoked.set(true);
            Result result = null;
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            //noinspection unchecked
            result = doInBackground3(params);
            Binder.flushPendingCommands();
            // Posts even if the task was cancelled meanwhile; finish then routes the result to
            // handleCancelled.
            return postResult(result);
        }
    };

    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            try {
                postResultIfNotInvoked(get());
            } catch (InterruptedException e) {
                android.util.Log.w("PilosityTask", e);
            } catch (ExecutionException e) {
                // An exception from doInBackground3 arrives wrapped and is rethrown on the
                // executing thread; no result is posted, since taskInvoked is already true.
                throw new RuntimeException("An error occurred while executing doInBackground()",
                        e.getCause());
            } catch (CancellationException e) {
                // Example: a cancel before the worker ran leaves taskInvoked false, so null is
                // posted and finish calls handleCancelled(null); if the worker had started, this
                // does nothing.
                postResultIfNotInvoked(null);
            }
        }
    };

    private void postResultIfNotInvoked(Result result) {
        final boolean mTaskInvoked = taskInvoked.get();
        if (!mTaskInvoked) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT,
                new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    private static Handler getHandler() {
        // Synchronized on the class so concurrent first posts from pool threads create only one
        // handler.
        synchronized (PilosityTask.class) {
            if (internalHandler == null) {
                internalHandler = new InternalHandler();
            }
            return internalHandler;
        }
    }

    /**
     * 默认方法，主线程调用
     */
    @MainThread
    protected void onPreExecute() {
    }

    /**
     * 工作线程调用，实现任务的执行，<code>onPreExecute</code>发生后立即调用
     *
     * @param params 任务参数
     * @return 任务的结果数据
     */
    @WorkerThread
    protected abstract Result doInBackground3(Params... params);


    /**
     * <p>默认方法，主线程调用</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground3}.
     */
    @MainThread
    protected void onPostExecute(Result result) {
    }

    /**
     * <p>默认方法，主线程调用</p>
     *
     * @param values The values indicating progress.
     */
    @MainThread
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Receives the result, null when cancelled before running, but only calls onCancelled;
     * overriding it gives access to the result.
     */
    @MainThread
    protected void handleCancelled(Result result) {
        onCancelled();
    }

    /**
     * <p>默认方法，主线程调用</p>
     */
    @MainThread
    protected void onCancelled() {
    }


    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * The flag is set before the future is cancelled, so finish sees it whatever the future's
     * outcome; returns false if the future had already completed or been cancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    @MainThread
    public final PilosityTask<Params, Progress, Result> execute5(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    @MainThread
    public final PilosityTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // Any status other than PENDING throws, so an instance runs once.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        status = Status.RUNNING;
        // Runs on the calling thread before submission; params are stored before execute so the
        // worker reads them.
        onPreExecute();

        worker.params = params;
        exec.execute(future);

        return this;
    }





    /**
     * Called on the main thread by the handler; status becomes FINISHED only after the callback
     * returns.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            handleCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    @SuppressWarnings({"RawUseOfParameterizedType"})
    private static class AsyncTaskResult<Data> {
        final PilosityTask task;
        // A result message holds one element, read as data[0]; a progress message passes the array
        // to onProgressUpdate as is.
        final Data[] data;

        AsyncTaskResult(PilosityTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        /**
         * Written by executeOnExecutor before the future is submitted, then passed to
         * doInBackground3.
         */
        Params[] params;
    }


}
