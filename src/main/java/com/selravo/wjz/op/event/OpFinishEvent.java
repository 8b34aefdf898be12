/*
 * Event with no data, posted once all op work has finished.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.BaseEvent;

/**
 * op业务全部完成时，发此事件
 */
public class OpFinishEvent {

    public static class  Builder {
        
        public BaseEvent buildEvent() {
            return new BaseEvent(new OpFinishEvent());
        }        
    }
}
