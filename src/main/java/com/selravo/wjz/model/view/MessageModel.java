/*
 * Mutable Serializable bean for one entry of a feedback thread, holding id, type, owner, time and
 * content.
 */
package com.selravo.wjz.model.view;

import java.io.Serializable;

/**
 * 反馈记录中的一条消息；type -1 为时间标题，owner 1 为客服
 */
public class MessageModel implements Serializable {

    private long id;
    /**
     * Any int is accepted; nothing here limits it to the values the class comment names.
     */
    private int type;
    private int owner;
    /**
     * A long held as given; nothing here sorts messages by it.
     */
    private long time;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
