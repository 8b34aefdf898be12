/*
 * Loads the user's feedback history from the server page by page and turns each feedback into
 * chat-style messages. initDataFinish requests with time 0 and loadMoreData with a caller-supplied
 * time, and both go through requestService. Its callback converts the page only when the status is
 * "0000" and then calls the TaskFinish with null, so callers read the result through getMessages.
 * Each converted page is placed in front of the messages already held.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.model.api.Feedback;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.MessageModel;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ModelChangeUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryModel extends ViewModel {

    private final int TAG_INIT_DATA = 0;
    private final int TAG_LOADMORE = 1;
    private List<MessageModel> mMessages=new ArrayList<>();

    @Override
    public void initDataFinish(TaskFinish taskFinish, int requestCode) {
        requestService(0, taskFinish, requestCode, TAG_INIT_DATA);
    }

    public void loadMoreData(long time, TaskFinish taskFinish, int requestCode) {
        requestService(time, taskFinish, requestCode, TAG_LOADMORE);
    }

    private void requestService(final long time, final TaskFinish taskFinish, int requestCode, final int status) {
        ApiInterfaceMethods.getFeedbackList(time, new HttpListener<RespTBase<List<Feedback>>>() {
            @Override
            public void finish(RespTBase<List<Feedback>> feedbackList) {
                // Any other status leaves mMessages unchanged and the TaskFinish is never called.
                if ("0000".equals(feedbackList.getStatus())) {
                    change(feedbackList.getData());
                    taskFinish.finish(null);
                }
            }
        }, requestCode);
    }

    private void change(List<Feedback> fromList) {
        if(fromList!=null){
            List<MessageModel> toList = new ArrayList<>();
            // Starting at 0 means the first message gets a time title whenever its time is above
            // 300000 ms.
            long lastCreateTime = 0;
            for (Feedback from:fromList) {
                MessageModel messageModel= ModelChangeUtil.toMessageModel(from);
                // 与上一条相隔超过 5 分钟时插入时间标题
                if((messageModel.getTime()-lastCreateTime)>300000L){
                    // Title rows are marked by id 0 and type -1 and carry the formatted time as
                    // content.
                    MessageModel timeTitle = new MessageModel();
                    timeTitle.setId(0L);
                    timeTitle.setType(-1);
                    timeTitle.setTime(messageModel.getTime());
                    timeTitle.setContent(DateHelper.formatChatTime(messageModel.getTime()));
                    toList.add(timeTitle);
                }
                toList.add(messageModel);
                // its pictures follow the question, one image message each
                for (String pic : from.getPics() != null ? from.getPics() : new ArrayList<String>()) {
                    toList.add(ModelChangeUtil.toPictureModel(from, pic));
                }
                // a replied feedback shows its reply after the question
                if (StringUtil.isNotEmpty(from.getReply())) {
                    toList.add(ModelChangeUtil.toReplyModel(from));
                }
                lastCreateTime=from.getCreated();
            }
            // Prepending the whole page keeps its own order while putting it ahead of the held
            // messages.
            mMessages.addAll(0,toList);
        }
    }

    /**
     * Appends at the end, unlike a loaded page, which goes to the front.
     */
    public void addMessages(List<MessageModel> messages){
        mMessages.addAll(messages);
    }

    public List<MessageModel> getMessages() {
        return mMessages;
    }

}
