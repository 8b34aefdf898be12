/*
 * Builds chat-screen message models from one server feedback record. The user's text, each of its
 * pictures and the service's reply all carry the feedback's id. They differ only in owner, time,
 * type and content.
 */
package com.selravo.wjz.utils;

import com.selravo.wjz.model.api.Feedback;
import com.selravo.wjz.model.view.MessageModel;

/**
 * Turns server models into the models the screens show.
 */
public class ModelChangeUtil {

    /** A feedback as a chat message: the user's text (owner 0). */
    public static MessageModel toMessageModel(Feedback feedback) {
        MessageModel message = new MessageModel();
        message.setId(feedback.getId());
        message.setTime(feedback.getCreated());
        message.setOwner(0);
        message.setContent(feedback.getContent());
        return message;
    }

    /** One of a feedback's pictures as the user's image message (type 1), at the feedback's time. */
    public static MessageModel toPictureModel(Feedback feedback, String pic) {
        // Starts from the text message so that id, created time and owner 0 carry over; only the
        // type and the content are replaced.
        MessageModel message = toMessageModel(feedback);
        message.setType(1);
        message.setContent(pic);
        return message;
    }

    /** The service's reply to a feedback as a chat message (owner 1), at the time it was given. */
    public static MessageModel toReplyModel(Feedback feedback) {
        MessageModel message = new MessageModel();
        message.setId(feedback.getId());
        message.setTime(feedback.getUpdated());
        message.setOwner(1);
        message.setContent(feedback.getReply());
        return message;
    }
}
