/*
 * Event with an int type code and a payload of any type; both are set only through its Builder.
 * The builder's setters return the builder so calls can be chained. buildEvent copies the
 * collected values into a new event and wraps it in a BaseEvent. Values left unset stay 0 and
 * null.
 */
package com.selravo.wjz.home.event;

import com.lanrovan.wjz.event.BaseEvent;

public class SheetCardInvalidateEvent<DATA> {

    private DATA data;
    private int event_type;

    public int getEvent_type() {
        return event_type;
    }

    public DATA getData() {
        return data;
    }

    public static class Builder<DATA>{
        private DATA data;
        private int event_type;

        public Builder(){

        }

        public Builder setEventType(int eventType){
            this.event_type = eventType;

            return this;
        }

        public Builder setData(DATA data){
            this.data = data;

            return this;
        }

        /**
         * Every call makes a new event from the builder's current values, so one builder can
         * produce several events.
         */
        public BaseEvent buildEvent(){SheetCardInvalidateEvent event = new SheetCardInvalidateEvent();
            event.event_type = this.event_type;
            event.data = this.data;

            return new BaseEvent(event);

        }
    }
}
