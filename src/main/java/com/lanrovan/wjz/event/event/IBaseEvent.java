package com.lanrovan.wjz.event.event;

/**
 * Base Event Model
 *
 */
public interface IBaseEvent<DATA> {
    /**
     * Event code that subscribers use to tell events apart.
     */
    int getCode();

    /**
     * Payload, which may be null.
     */
    DATA getData();
}
