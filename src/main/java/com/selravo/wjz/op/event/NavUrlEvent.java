/*
 * Event asking for navigation to an op resource's URL. It carries the resource id, the source
 * type, the user id and the sheet template id. OpResouceViewWrapper handles it by navigating and,
 * on success, logging the click.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.BaseEvent;

public class NavUrlEvent {

    /**
     * Resource id; OpResouceViewWrapper logs it under the "id" key of the click event.
     */
    private long id;
    private String nav_url;
    /**
     * Expected to hold an OpResourceType key; OpResouceViewWrapper compares it with OVER_LAY,
     * RECOMMEND and FLOAT_ICON keys to choose what to hide and which click event to log.
     */
    private String sourceType;//来源类型
    private long uid;//用户id
    /**
     * Logged as "sheetTempleteID" alongside the click.
     */
    private long sheetTemplateId;//账本id.

    public String getNavUrl() {
        return nav_url;
    }

    public String getSourceType() {
        return sourceType;
    }

    public long getUid() {
        return uid;
    }

    public long getSheetTemplateId() {
        return sheetTemplateId;
    }

    public long getId() {
        return id;
    }

    /**
     * Every setter is optional; unset strings stay null and unset ids stay 0 in the built event.
     */
    public static class Builder {
        private String nav_url;
        private String sourceType;
        private long uid;
        private long sheetTemplateId;
        private long id;

        public Builder setUrl(String url) {
            this.nav_url = url;
            return this;
        }

        public Builder setType(String type) {
            this.sourceType = type;
            return this;
        }

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setSheetTemplateId(long templateId) {
            this.sheetTemplateId = templateId;
            return this;
        }
        
        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        /**
         * Copies all five values into a new event and wraps it in a BaseEvent for posting.
         */
        public BaseEvent buildEvent() {
            NavUrlEvent event = new NavUrlEvent();
            event.nav_url = this.nav_url;
            event.sourceType = this.sourceType;
            event.uid = this.uid;
            event.sheetTemplateId = this.sheetTemplateId;
            event.id = this.id;
            return new BaseEvent(event);
        }        
    }
}
