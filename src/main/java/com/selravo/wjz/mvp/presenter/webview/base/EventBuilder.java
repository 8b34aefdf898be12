/*
 * Builds BaseEvent objects around an anonymous IBaseEvent that returns the given code and data
 * unchanged. The single shared instance holds no state, so callers such as NetworkConnectReceiver
 * can use it from anywhere.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

import com.lanrovan.wjz.event.BaseEvent;

public class EventBuilder {
    private static EventBuilder instance = new EventBuilder();

    public static EventBuilder getInstance() {
        return instance;
    }

    public <DATA> BaseEvent<? extends IBaseEvent> buildEvent(final int code, final DATA data) {
        return new BaseEvent<IBaseEvent>(new IBaseEvent<DATA>() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public DATA getData() {
                return data;
            }
        });
    }

}
