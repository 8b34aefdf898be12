package com.lanrovan.wjz.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Base EventBus Model
 *
 * @param <DATA> the type of event bus data
 */
public class BaseEvent<DATA> {
    private DATA data;

    /** constructor.
     *
     * @param data the event bus data
     */
    public BaseEvent(DATA data) {
        this.data = data;
    }

    /**
     * Post event bus
     */
    public void post2() {
        // A null payload is skipped silently because EventBus cannot post null.
        if (data != null) {
            // Posts the wrapped data itself, so subscribers must listen for the data type, not
            // BaseEvent.
            EventBus.getDefault().post(data);
        }
    }


    public void post() {
        post2();
    }

    /**
     * Post sticky event bus
     */
    public void postSticky2() {
        if (data != null) {
            EventBus.getDefault().postSticky(data);
        }
    }
}
