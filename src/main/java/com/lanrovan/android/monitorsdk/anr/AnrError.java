package com.lanrovan.android.monitorsdk.anr;

import android.os.Looper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * ANR exception thrown when an Application Not Responding event occurred.
 * 主要实现Android anr错误日志捕捉
 */
public class AnrError extends Error {
    /**
     * Serializable through Error; the ErrorInfo cause chain is serialized with it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The thread chain becomes the cause, so a report shows the main thread first and then the
     * others.
     */
    private AnrError(ErrorInfo._Thread thread) {
        super("Application Not Responding", thread);
    }

    /**
     * This error's own stack is left empty so that it records nothing of the code that built it.
     * The useful traces sit in the cause chain.
     */
    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[] {});
        return this;
    }

    /**
     * Create a new error when an ANR occurs.
     *
     * @param threadNamePrefix
     *            If threadNamePrefix is not empty, the stack trace for all threads whose name starts with this prefix will be added to the {@link AnrError}. Use
     *            empty string if you want the stack trace for every threads. The main thread is always included.
     * @param includeEmptyStack
     *            If true, matching threads with an empty stack trace are included as well.
     * @return A new {@link AnrError}.
     */
    static public AnrError New(final String threadNamePrefix, boolean includeEmptyStack) {
        Thread mainThread = Looper.getMainLooper().getThread();
        // The main thread sorts after every other thread, so it is visited last and ends up
        // outermost in the chain. Other threads sort by name in descending order. Two different
        // threads with the same name compare as equal, so only one entry per name survives.
        Map<Thread, StackTraceElement[]> mainStackMap = new TreeMap<Thread, StackTraceElement[]>(
                new Comparator<Thread>() {
                    @Override
                    public int compare(Thread arg0, Thread arg1) {
                        return (arg0 == arg1) ? 0 : (arg0 == mainThread) ? 1 : (arg1 == mainThread) ? -1 : arg1.getName().compareTo(arg0.getName());
                    }
                }
        );

        // An empty prefix matches every name. A null prefix would throw as soon as a thread other
        // than the main one is tested.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // The main thread is kept even when its stack is empty.
            if (entry.getKey() == mainThread || (entry.getKey().getName().startsWith(threadNamePrefix) && (includeEmptyStack || entry.getValue().length > 0)))
                mainStackMap.put(entry.getKey(), entry.getValue());
        }

        // Adds the main thread if the snapshot from getAllStackTraces lacked it.
        if (!mainStackMap.containsKey(mainThread))
            mainStackMap.put(mainThread, mainThread.getStackTrace());

        ErrorInfo._Thread thread = null;
        // Each new node wraps the previous one as its cause. Iterating names descending with main
        // last gives a chain of main, then the other threads by ascending name.
        for (Map.Entry<Thread, StackTraceElement[]> entry : mainStackMap.entrySet())
            thread = new ErrorInfo(getThreadTitle(entry.getKey()), entry.getValue()).new _Thread(thread);

        return new AnrError(thread);
    }

    /**
     * Create a new error without any stack trace except for the main thread, when an ANR occurs.
     *
     * @return A new {@link AnrError}.
     */
    static public AnrError NewMainOnly() {
        Thread thread = Looper.getMainLooper().getThread();
        StackTraceElement[] mainStackTrace = thread.getStackTrace();
        // Builds a chain with a single node and no cause.
        return new AnrError(new ErrorInfo(getThreadTitle(thread), mainStackTrace).new _Thread(null));
    }


    static private String getThreadTitle(Thread thread) {
        // For example, "main (state = BLOCKED)".
        return thread.getName() + " (state = " + thread.getState() + ")";
    }

    private static class ErrorInfo implements Serializable {
        private final String _name;
        private final StackTraceElement[] _stackTrace;

        private ErrorInfo(final String name, final StackTraceElement[] stackTrace) {
            _name = name;
            _stackTrace = stackTrace;
        }

        private class _Thread extends Throwable {
            private _Thread(_Thread cause) {
                // _name and _stackTrace are read from the enclosing ErrorInfo. They are already
                // set before this node is constructed.
                super(_name, cause);
            }

            /**
             * Runs inside the Throwable constructor and puts the captured thread trace in place of
             * this node's creation stack.
             */
            @Override
            public Throwable fillInStackTrace() {
                setStackTrace(_stackTrace);
                return this;
            }
        }
    }
}
