package com.lanrovan.wjz.event.event;

import com.lanrovan.wjz.event.BaseEvent;

/**
 * Event Builder
 */
public class EventBuilder {

    /**
     * Created eagerly and holds no state, so sharing it across threads causes no races.
     */
    private static EventBuilder instance = new EventBuilder();

    /**
     * get instance
     * @return instance of EventBuilder
     */
    public static EventBuilder getInstance() {
        return instance;
    }

    /**
     * Build an BaseEvent from a code and data
     * @param code event code
     * @param data event data
     * @param <DATA> the type of event data
     * @return  an instance of BaseEvent
     */
    public <DATA> BaseEvent<? extends IBaseEvent> build(final int code, final DATA data) {
        // Captures code and data as they are at build time; posting delivers this IBaseEvent to
        // subscribers.
        IBaseEvent<DATA> baseEvent = new IBaseEvent<DATA>() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public DATA getData() {
                return data;
            }
        };
        return new BaseEvent<>(baseEvent);
    }
}
