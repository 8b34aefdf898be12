/*
 * Event carrying an op resource whose validity window has passed, so listeners can refresh.
 */
package com.selravo.wjz.op.event;

import com.selravo.wjz.op.entity.OpResourceEntity;
import com.lanrovan.wjz.event.BaseEvent;

/**
 * op资源过期，通知重新刷新
 */
public class OpResourceExpireEvent {

    //已经过期的资源
    public OpResourceEntity entity;

    public OpResourceEntity getEntity() {
        return entity;
    }

    public static class  Builder {
        /**
         * Null unless setEntity is called; the event then carries a null entity.
         */
        private OpResourceEntity mEntity;
        
        public Builder setEntity(OpResourceEntity entity) {
            this.mEntity = entity;
            return this;
        }

        /**
         * Copies the stored entity reference into a new event and wraps it for posting.
         */
        public BaseEvent buildEvent() {
            OpResourceExpireEvent event = new OpResourceExpireEvent();
            event.entity = mEntity;
            return new BaseEvent(event);
        }        
    }
}
