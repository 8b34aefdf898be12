/*
 * Event meaning one or more bills were just saved, carrying how many. Built through its Builder
 * and wrapped in a BaseEvent for posting.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.BaseEvent;

/**
 * 记一笔保存完成事件，说明：在此事件之后，用户已经成功记录完一笔账目,
 * 或者一次性记录多笔账目
 */
public class BillSaveFinishEvent {

    private int saveCount;//保存的账目笔数

    public int getSaveCount() {
        return saveCount;
    }

    public static class  Builder {
        /**
         * Defaults to 1, so a single saved bill needs no setter call.
         */
        private int saveCount = 1;

        public Builder setSaveCount(int saveCount) {
            this.saveCount = saveCount;
            return this;
        }

        /**
         * Returns the wrapper, not the event; the caller still has to post it.
         */
        public BaseEvent buildEvent() {
            BillSaveFinishEvent event = new BillSaveFinishEvent();
            event.saveCount = saveCount;
            return new BaseEvent(event);
        }        
    }
}
