/*
 * Read-only holder for start-up constants. No setters or constructor exist, so each field stays 0
 * or null unless written directly, and callers must check for null.
 */
package com.selravo.wjz.model.api.response;

/**
 * Constants the app reads at start: server time, share text, bill tips.
 */
public class RespConstList extends RespBase {
    private long date_timestamp;
    private Client_share_paramModel client_share_param;
    private java.util.List<String> bill_tips;
    /**
     * Maps a Long key to a list of tip strings; the getter returns the map itself, not a copy.
     */
    private java.util.Map<Long, java.util.List<String>> temple_bill_tips;
    private String go_credit_card;

    public long getDate_timestamp() {
        return date_timestamp;
    }

    public Client_share_paramModel getClient_share_param() {
        return client_share_param;
    }

    public java.util.List<String> getBill_tips() {
        return bill_tips;
    }

    public java.util.Map<Long, java.util.List<String>> getTemple_bill_tips() {
        return temple_bill_tips;
    }

    public String getGo_credit_card() {
        return go_credit_card;
    }

    /**
     * Static, so it can exist without an outer RespConstList; like the outer class it has only
     * getters.
     */
    public static class Client_share_paramModel {
        private String title;
        private String content;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }
    }
}
