/*
 * Singleton that runs registered middlewares in list order, in two modes. In the asynchronous
 * chain (execute and observeMiddleWares), a Func4 is called on one middleware at a time. Each step
 * advances only when that middleware calls Next. The chain ends when the list runs out, an entry
 * is null, or Stop is called, and it then emits one null followed by completion. In the other
 * mode, callUntilStop calls a Func2 on each middleware synchronously and returns the result of the
 * first one that calls Stop, or of the last one otherwise.
 */
package com.android.wacai.webview.middleware;

import android.os.Looper;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.lanrovan.lib.common.assist.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.functions.Func4;

public class MiddlewareManager {
    private static final MiddlewareManager instance = new MiddlewareManager();
    /**
     * One mutable list is shared by every chain run. runAt reads it by index at each step, so
     * entries added during a run can still be reached by that run.
     */
    private List<IMiddleWare> middleWares = new ArrayList<>();

    /**
     * Records whether a middleware called stop() during one callUntilStop step. A fresh wrapper is
     * made for each middleware, so the flag never carries over.
     */
    class StopWrapper {
        public boolean stopped;
        public Stop stop;

        private StopWrapper() {
            this.stopped = false;
            this.stop = new Stop() {
                @Override // com.android.wacai.webview.middleware.Stop
                public void stop() {
                    StopWrapper.this.markStopped();
                }
            };
        }

        final void markStopped() {
            this.stopped = true;
        }
    }

    private MiddlewareManager() {
    }

    public static MiddlewareManager getInstance() {
        return instance;
    }

    public void addMiddleWares(List<IMiddleWare> list) {
        this.middleWares.addAll(list);
    }

    public void addMiddleWare(IMiddleWare iMiddleWare) {
        this.middleWares.add(iMiddleWare);
    }

    public void addFirstMiddleWare(IMiddleWare iMiddleWare) {
        this.middleWares.add(0, iMiddleWare);
    }

    /**
     * Nothing runs until subscription, and the chain then starts on the main thread. The
     * Observable emits one null and completes; the Func4 result R is never emitted.
     */
    public <R> Observable observeMiddleWares(final WacWebViewContext wacWebViewContext, final Func4<IMiddleWare, WacWebViewContext, Stop, Next, R> func4) {
        return Observable.create(new Observable.OnSubscribe<R>() {
            @Override // rx.functions.Action1
            public void call(Subscriber<? super R> subscriber) {
                MiddlewareManager.this.runChain(wacWebViewContext, func4, subscriber);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    final void runChain(WacWebViewContext wacWebViewContext, Func4 func4, Subscriber subscriber) {
        runAt(0, subscriber, wacWebViewContext, func4);
    }

    /**
     * Runs the chain without handling any item; errors are only logged.
     */
    public <R> void execute(WacWebViewContext wacWebViewContext, Func4<IMiddleWare, WacWebViewContext, Stop, Next, R> func4) {
        observeMiddleWares(wacWebViewContext, func4).subscribe(new SimpleSubscriber() {
            @Override // com.android.wacai.webview.helper.SimpleSubscriber, rx.Observer
            public void onError(Throwable th) {
                super.onError(th);
                Log.error("MiddlewareManager", "middleware error", th);
            }
        });
    }

    /**
     * Runs step i. It builds a single-use Next that moves to i+1 and a Stop that ends the chain,
     * then hands both to the Func4 with middleware i. Example with three middlewares: runAt(0),
     * then runAt(1), then runAt(2), each triggered by next(); runAt(3) finds index 3 out of range
     * and completes.
     */
    private <R> void runAt(int i, Subscriber subscriber, WacWebViewContext wacWebViewContext, Func4<IMiddleWare, WacWebViewContext, Stop, Next, R> func4) {
        // A null entry ends the chain here just as reaching the end does, so no entry after it
        // runs.
        if (isIndexInvalid(i)) {
            emitNullAndComplete(subscriber);
            return;
        }
        final Next next = new Next() {
            private boolean called;

            @Override // com.android.wacai.webview.middleware.Next
            public synchronized void next() {
                // A second call throws. Because the method is synchronized, two threads cannot
                // both pass this check.
                if (this.called) {
                    throw new IllegalStateException("you call next() more than once");
                }
                this.called = true;
                // Continue directly on the main thread; the first step, every 30th step and
                // calls from other threads go through the main-thread scheduler instead.
                if (i != 0 && i % 30 != 0 && Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    MiddlewareManager.this.runAt(i + 1, subscriber, wacWebViewContext, func4);
                } else {
                    // Each direct step nests another runAt call on the stack. Resuming through the
                    // main-thread scheduler instead continues on a later main-loop turn, which
                    // unwinds that stack and moves calls from other threads onto the main thread.
                    Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
                        @Override // com.android.wacai.webview.helper.SimpleSubscriber, rx.Observer
                        public void onCompleted() {
                            MiddlewareManager.this.runAt(i + 1, subscriber, wacWebViewContext, func4);
                        }
                    });
                }
            }
        };
        // Stop completes the subscriber without moving to i+1, so the remaining middlewares are
        // skipped.
        Stop stop = new Stop() {
            @Override // com.android.wacai.webview.middleware.Stop
            public void stop() {
                MiddlewareManager.this.finishChain(subscriber);
            }
        };
        // The Func4 chooses which hook of the middleware to call, and its return value is
        // discarded. If the hook calls neither next() nor stop(), the subscriber never completes.
        func4.call(this.middleWares.get(i), wacWebViewContext, stop, next);
    }

    private boolean isIndexInvalid(int i) {
        return i < 0 || i >= this.middleWares.size() || this.middleWares.get(i) == null;
    }

    /**
     * Emits null as the single item, so subscribers get onNext before onCompleted whichever way
     * the chain ends.
     */
    private void emitNullAndComplete(Subscriber subscriber) {
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    private void finishChain(Subscriber subscriber) {
        emitNullAndComplete(subscriber);
    }

    /**
     * Example with three middlewares where the second calls stop(): the loop returns the second's
     * result and never calls the third. If none stops, the third's result is returned; an empty
     * list returns null.
     */
    public <R> R callUntilStop(Func2<IMiddleWare, Stop, R> func2) {
        R r = null;
        Iterator<IMiddleWare> it = this.middleWares.iterator();
        while (true) {
            R r2 = r;
            if (!it.hasNext()) {
                return r2;
            }
            IMiddleWare next = it.next();
            StopWrapper stopWrapper = new StopWrapper();
            // Each call overwrites r, so only the result of the stopping or the last middleware
            // survives.
            r = func2.call(next, stopWrapper.stop);
            if (stopWrapper.stopped) {
                // Logging happens only when debug logging is on; the result is returned either
                // way.
                if (Log.debugEnabled) {
                    Log.debug("MiddlewareManager", "middleware " + next + " call stop.stop()");
                    return r;
                }
                return r;
            }
        }
    }
}
