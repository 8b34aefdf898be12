/*
 * Event for going back to the home page; it carries no data. Its Builder wraps a new instance in a
 * BaseEvent.
 */
package com.selravo.wjz.home.event;

import com.lanrovan.wjz.event.BaseEvent;

/**
 * 跳转回 HOME页面 的事件
 */
public class Back2HomeEvent {
    public static class Builder{
        public Builder(){

        }

        public BaseEvent buildEvent(){
            Back2HomeEvent event = new Back2HomeEvent();
            return new BaseEvent<Back2HomeEvent>(event);
        }

    }
}
