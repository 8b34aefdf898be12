/*
 * Builds card-list request events and posts sheet invalidate events from a lazily created single
 * instance. The suppress flag is one-shot: after setSuppressNotify(true), the next
 * buildCardListReqEvent returns null and clears it. Later calls build events again.
 */
package com.selravo.wjz.home.util;

import com.selravo.wjz.home.event.SheetCardInvalidateEvent;
import com.selravo.wjz.home.service.CardListReqTaskEvent;

/**
 * 用于管理各类event事件
 */
public class EventNotifyManager {
    private static EventNotifyManager instance;
    // 如果该变量为true的话, 则本次event的post不会通知
    private boolean suppressNotify = false;

    private EventNotifyManager(){

    }

    public void setSuppressNotify(boolean newEventNofityFlag){
        suppressNotify = newEventNofityFlag;
    }

    /**
     * Returns null while suppressed, so callers need a null check before using the event.
     */
    public CardListReqTaskEvent buildCardListReqEvent(long userSheetTemplateId, long cardId, int cardOperateStatus){
        CardListReqTaskEvent event = null;
        if(!suppressNotify){
            event = new CardListReqTaskEvent(userSheetTemplateId, cardId, cardOperateStatus);
        }else{
            suppressNotify = false;
        }
        return event;
    }

    public static EventNotifyManager getInstance(){
        if(instance == null){
            instance = new EventNotifyManager();
        }
        return instance;
    }

    /**
     * 发送invaliate消息
     */
    public <T> void postInvalidateEvent(int eventType, T data){
        // Builds a new event on each call with the given type and payload and posts it at once.
        new SheetCardInvalidateEvent.Builder<T>().setEventType(eventType).setData(data).buildEvent().post();
    }
}
