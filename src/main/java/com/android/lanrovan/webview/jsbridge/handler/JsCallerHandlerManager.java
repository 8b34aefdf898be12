/*
 * Keeps a process-wide map from bridge action names to handlers and their options, and hands out
 * wrappers that guard the answer path. register stores an Entry, and getHandler looks it up.
 * getHandler then returns a lambda that calls the stored handler with a GuardedCallback in place
 * of the page's callback. Each answer then checks the context's destroy time, which
 * LifeCycleDispatcher sets on destroy, before it is passed on.
 */
package com.android.lanrovan.webview.jsbridge.handler;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the bridge actions a page may call. A later registration under the same name
 * replaces the earlier one.
 */
public class JsCallerHandlerManager {
    /**
     * Concurrent, so registration and lookup may run on different threads. ConcurrentHashMap
     * rejects null keys, so register throws on a null name and getHandler checks the name first.
     */
    private static final Map<String, Entry> handlers = new ConcurrentHashMap<>();

    public static class JsCallerHandlerOptions {
        /**
         * How long after the page is destroyed its answers still go out, in ms.
         */
        public long destroyCallbackDelay;
    }

    private static class Entry {
        final JsCallHandler handler;
        final JsCallerHandlerOptions options;

        Entry(JsCallHandler handler, JsCallerHandlerOptions options) {
            this.handler = handler;
            this.options = options;
        }
    }

    public static void register(String name, JsCallHandler handler) {
        // Default options leave destroyCallbackDelay at 0, so after a destroy an answer passes
        // only within the same millisecond.
        register(name, handler, new JsCallerHandlerOptions());
    }

    public static void register(String name, JsCallHandler handler, JsCallerHandlerOptions options) {
        handlers.put(name, new Entry(handler, options));
    }

    /**
     * Null for an unknown action. The returned handler drops answers that come after the page's
     * destroy plus the action's destroyCallbackDelay.
     */
    public static JsCallHandler getHandler(String name) {
        final Entry entry = name == null ? null : handlers.get(name);
        if (entry == null) {
            return null;
        }
        // A new wrapper is built on every call. A null callback stays null, so the handler still
        // sees the no-answer case.
        return (context, params, callback) -> entry.handler.handle(context, params,
                callback == null ? null : new GuardedCallback(context, callback, entry.options.destroyCallbackDelay));
    }

    private static class GuardedCallback implements JsResponseCallback {
        private final WacWebViewContext context;
        private final JsResponseCallback callback;
        private final long delay;

        GuardedCallback(WacWebViewContext context, JsResponseCallback callback, long delay) {
            this.context = context;
            this.callback = callback;
            this.delay = delay;
        }

        /**
         * Example: destroyed at 10000 ms with delay 500, an answer at 10400 passes (400 <= 500)
         * and one at 10600 is dropped.
         */
        private boolean alive() {
            long destroyed = context.getDestroyTime();
            return destroyed == 0 || System.currentTimeMillis() - destroyed <= delay;
        }

        @Override
        public void callback(String data) {
            // A dropped answer is discarded without notice; the wrapped callback never hears of
            // it.
            if (alive()) {
                callback.callback(data);
            }
        }

        @Override
        public void error(int errorCode, String message) {
            if (alive()) {
                callback.error(errorCode, message);
            }
        }

        @Override
        public void error(String message) {
            if (alive()) {
                callback.error(message);
            }
        }
    }
}
