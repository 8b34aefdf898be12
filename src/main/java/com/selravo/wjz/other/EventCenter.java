/*
 * An immutable event that holds a code and an optional payload. getData is an unchecked cast to
 * whatever type the caller assigns, so a wrong type fails only at that caller, with a
 * ClassCastException.
 */
package com.selravo.wjz.other;

/**
 * The app's own EventBus event: an int code and an optional payload. Subscribers switch on the
 * code; it is a type apart from com.lanrovan.wjz.event.event.EventCenter, so each bus subscriber
 * receives only the kind it declares.
 */
public class EventCenter {

    private final int eventCode;
    private final Object data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, Object data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
