/*
 * Event payload sent when the budget screen closes, carrying one int code. It can be posted at
 * once through fire, or built unposted through the Builder.
 */
package com.selravo.wjz.budget.event;

import com.lanrovan.wjz.event.BaseEvent;

import java.io.Serializable;

import lombok.Getter;

/**
 * 预算功能页面关闭的时候的事件通知
 */

public class BudgetDisplayCloseEvent implements Serializable {

    @Getter
    private int code;

    /**
     * Wraps this instance in a new BaseEvent and posts it immediately, unlike Builder.buildEvent,
     * which only returns the wrapper.
     */
    public void fire(){
        new BaseEvent(this).post();
    }

    public static class Builder {
        private int code;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public BaseEvent buildEvent() {
            BudgetDisplayCloseEvent event = new BudgetDisplayCloseEvent();
            event.code = code;
            return new BaseEvent<>(event);
        }
    }
}
