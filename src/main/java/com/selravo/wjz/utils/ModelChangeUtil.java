package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.model.api.Feedback;
import com.selravo.wjz.model.view.MessageModel;

/**
 * Turns server models into the models the screens show.
 */
public class ModelChangeUtil {

    /** A feedback as a chat message: the service's reply (owner 1) when it has one, else the user's text. */
    public static MessageModel toMessageModel(Feedback feedback) {
        MessageModel message = new MessageModel();
        message.setId(feedback.getId());
        message.setTime(feedback.getCreated());
        boolean reply = StringUtil.isNotEmpty(feedback.getReply());
        message.setOwner(reply ? 1 : 0);
        message.setContent(reply ? feedback.getReply() : feedback.getContent());
        return message;
    }
}
