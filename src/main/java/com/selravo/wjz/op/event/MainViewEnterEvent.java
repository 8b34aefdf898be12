/*
 * Event posted when the main screen is entered, carrying an entry-type code and whether cached
 * data may be used. OpResouceViewWrapper only acts on types 1 and 2 and passes both values to the
 * presenter.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.BaseEvent;

/**
 * 进入主界面，发送该事件
 */

public class MainViewEnterEvent {

    /**
     * Entry-type codes; 0 is also the default for both the event and its Builder.
     */
    public static final int TYPE_FIRST_ENTER_MAIN_SHEET = 0;//首次进入账本界面
    public static final int TYPE_ENTER_AFTER_SAVE_BILL = 1;//记录账单后进入
    public static final int TYPE_ENTER_CHILD_SHEET_AFTER_SAVE_BILL = 2;//子账本中,记账后进入
    public static final int TYPE_SWITH_SHEET = 3;//切换子账本或主账本后进入
    public static final int TYPE_ENTER_AFTER_ADD_SHEET = 4;//添加子账本后进入
    public static final int TYPE_FIRST_ENTER_CHILD_SHEET = 5;//首次进入子账本

    public static final int TYPE_FIRST_ENTER_PARENT_SHEET = 6;//首次进入父账本

    public static final int TYPE_ENTER_AFTER_UNLOCK = 7;//解屏后进入
    public static final int TYPE_ENTER_AFTER_CLOSE_FLOAT_WINDOW = 8;//关闭悬浮球
    public static final int TYPE_ENTER_AFTER_CLOSE_DRAW = 9;//关闭侧滑


    /**
     * Set only by Builder.buildEvent.
     */
    private int enterType = TYPE_FIRST_ENTER_MAIN_SHEET;//进入的类型

    /**
     * Passed on to presenter.start as useCache; true lets the request be served from cached
     * results.
     */
    private boolean useCache = false;//默认false

    public int getEnterType() {
        return enterType;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public static class Builder {

        /**
         * Left unset, this is 0, which equals TYPE_FIRST_ENTER_MAIN_SHEET.
         */
        private int enterType;//进入的类型
        private boolean useCache = false;//默认false

        public Builder setType(int type) {
            this.enterType = type;
            return this;
        }

        public Builder setUseCache(boolean cache) {
            this.useCache = cache;
            return this;
        }

        /**
         * Copies both builder values into a new event and wraps it in a BaseEvent for posting.
         */
        public BaseEvent buildEvent() {
            MainViewEnterEvent event = new MainViewEnterEvent();
            event.enterType = this.enterType;
            event.useCache = this.useCache;
            return new BaseEvent(event);
        }
    }
}
