/*
 * Passes overlay-window shown or hidden changes from the default EventBus to a single listener.
 * The object registers in its constructor and must be unregistered with onDestory, or the bus
 * keeps it alive. Events are made through OverlayEvent.Builder.
 */
package com.selravo.wjz.logic;

import com.lanrovan.wjz.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Desc:  监听是否有Overlay Window 显示
 */
public class OverlayWindowManager {

    private OverlayShowListener mOverlayShowListener;

    public OverlayWindowManager() {
        EventBus.getDefault().register(this);
    }

    public void onDestory(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus's default mode runs this on the thread that posts the event.
     */
    @Subscribe
    public void onOverlayEvent(OverlayEvent event){
        if(mOverlayShowListener != null){
            mOverlayShowListener.onOverlayShow(event.isShown());
        }
    }

    public void setOverlayShowListener(OverlayShowListener overlayShowListener){
        this.mOverlayShowListener = overlayShowListener;
    }

    public interface OverlayShowListener {
        void onOverlayShow(boolean isShown);
    }

    public static class OverlayEvent {
        private boolean isShown = false;

        /**
         * A private constructor means events can only be made through the Builder.
         */
        private OverlayEvent(){

        }

        public boolean isShown() {
            return isShown;
        }

       public static class Builder{
            private boolean isShown;

            public Builder(){
                isShown = false;
            }

            public Builder setShown(boolean isShown){
                this.isShown = isShown;
                return this;
            }

            /**
             * The event is wrapped in a BaseEvent, so posting code handles the common event type.
             */
            public BaseEvent buildEvent(){
                OverlayEvent overlayEvent = new OverlayEvent();
                overlayEvent.isShown = this.isShown;
                return new BaseEvent<OverlayEvent>(overlayEvent);
            }
        }
    }
}
