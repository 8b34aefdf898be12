/*
 * Collects a feedback message, an optional contact and pictures in two forms, string paths and
 * File objects. Only content can be read back here.
 */
package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

/**
 * Feedback to send, with its pictures.
 */
public class ReqFeedback extends BaseModel {
    private String contact;
    private String content;
    private java.util.List<String> pics;
    /**
     * Set apart from pics; nothing here keeps the two lists the same length or order.
     */
    private java.util.List<java.io.File> picfiles;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPics(java.util.List<String> pics) {
        this.pics = pics;
    }

    public void setPicfiles(java.util.List<java.io.File> picfiles) {
        this.picfiles = picfiles;
    }
}
