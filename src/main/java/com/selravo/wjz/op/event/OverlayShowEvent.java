/*
 * Event telling listeners whether the overlay is being shown or hidden.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.BaseEvent;

public class OverlayShowEvent {

    private boolean isOverlayShow = false;

    public boolean isOverlayShow() {
        return isOverlayShow;
    }

    public static class Builder {

        /**
         * Defaults to false, so an event built without setShow reports the overlay as hidden.
         */
        private boolean isOverlayShow;

        public Builder setShow(boolean show) {

            this.isOverlayShow = show;
            return this;
        }

        /**
         * Copies the flag into a new event and wraps it in a BaseEvent.
         */
        public BaseEvent buildEvent() {

            OverlayShowEvent event = new OverlayShowEvent();
            event.isOverlayShow = this.isOverlayShow;
            return new BaseEvent(event);
        }
    }
}
