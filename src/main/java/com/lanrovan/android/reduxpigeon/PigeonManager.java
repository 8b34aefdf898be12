/*
 * Keeps named native handlers for messages from the RN side. register stores a handler and its
 * description under a name, and send looks up the name and runs the handler with the caller's
 * promise.
 */
package com.lanrovan.android.reduxpigeon;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the native handlers the RN side can message by name.
 */
public class PigeonManager {

    /**
     * Rejection code given to the promise when send finds no handler for the name.
     */
    public static final String ERROR_NOT_REGISTERED = "404";

    private static final PigeonManager instance = new PigeonManager();

    private final Map<String, PigeonListening> listenings = new HashMap<>();
    private final Map<String, String> descriptions = new HashMap<>();

    public static PigeonManager getInstance() {
        return instance;
    }

    /**
     * A later registration under the same name replaces the earlier one.
     */
    public synchronized void register(String name, String description, PigeonListening listening) {
        listenings.put(name, listening);
        descriptions.put(name, description);
    }

    /**
     * Hands a message to its handler; an unknown name is rejected with ERROR_NOT_REGISTERED.
     */
    public void send(Activity activity, String name, Object extras, PigeonPromise promise) {
        PigeonListening listening;
        // Only the lookup holds the lock; the handler runs outside it, so a slow handler does not
        // block register or other sends.
        synchronized (this) {
            listening = listenings.get(name);
        }
        if (listening == null) {
            promise.reject(ERROR_NOT_REGISTERED, "no handler for " + name);
        } else {
            listening.run(activity, extras, promise);
        }
    }
}
