package com.selravo.wjz.model.api;

/**
 * A feedback message the user sent, with the reply when there is one.
 */
public class Feedback extends BaseModel {
    private long id;
    private String content;
    private String reply;
    private java.util.List<String> pics;
    private long created;
    private long updated;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public java.util.List<String> getPics() {
        return pics;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }
}
