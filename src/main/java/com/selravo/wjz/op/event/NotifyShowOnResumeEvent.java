/*
 * Event with no data, posted after a successful navigation so op resources are shown again when
 * the screen resumes.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.BaseEvent;

/**
 * 通知显示op资源事件
 */
public class NotifyShowOnResumeEvent {

    public static class  Builder {
        
        public BaseEvent buildEvent() {
            return new BaseEvent(new NotifyShowOnResumeEvent());
        }        
    }
}
