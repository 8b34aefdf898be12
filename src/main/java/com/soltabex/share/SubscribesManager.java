/*
 * Holds at most one pending RxJava subscriber per kind, auth and open-mini, in a map keyed by a
 * private enum. ShareController stores a subscriber here right before it launches a flow. Adding
 * replaces the earlier subscriber of that kind. Removing returns the stored subscriber and empties
 * the slot, or returns null if none is stored. Every method is synchronized on the single shared
 * instance.
 */
package com.soltabex.share;

import java.util.HashMap;

import rx.Subscriber;

public class SubscribesManager {
    public static final SubscribesManager INSTANCE = new SubscribesManager();
    private final HashMap<SubscribesType, Subscriber> subscribes;

    private enum SubscribesType {
        SUBSCRIBES_TYPE_AUTH,
        SUBSCRIBES_TYPE_OPEN_MINI
    }
    
    private SubscribesManager(){
        subscribes = new HashMap<>();
    }

    public static SubscribesManager getInstance(){
        return INSTANCE;
    }

    public synchronized void addSubscribe(Subscriber<? super AuthResult> subscriber) {
        subscribes.put(SubscribesType.SUBSCRIBES_TYPE_AUTH,subscriber);
    }

    public synchronized Subscriber<? super AuthResult> removeSubscribe() {
        return subscribes.remove(SubscribesType.SUBSCRIBES_TYPE_AUTH);
    }

    public synchronized void addMiniSubscribe(Subscriber<? super AuthResult> subscriber) {
        subscribes.put(SubscribesType.SUBSCRIBES_TYPE_OPEN_MINI, subscriber);
    }

    public synchronized Subscriber<? super AuthResult> removeMiniSubscribe() {
        return subscribes.remove(SubscribesType.SUBSCRIBES_TYPE_OPEN_MINI);
    }

}
