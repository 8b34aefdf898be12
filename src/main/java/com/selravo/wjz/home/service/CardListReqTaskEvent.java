/*
 * One queued task that fetches the card list for a sheet template from the server. On response
 * code "0", the cards are written to local storage for that template and uid, and an invalidate
 * event carrying both values is posted with the argument 3000. The finish callback is set through
 * setEventFinishCallback and is called whether the request succeeded or not.
 */
package com.selravo.wjz.home.service;

import android.text.TextUtils;

import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.ReqGetCardList;
import com.selravo.wjz.home.event.data.CardListReqRecord;
import com.selravo.wjz.home.util.ComponentManager;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.http.base.BaseResponse;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.List;

/**
 * <p/>
 * 任务执行类
 * <p/>
 */
public class CardListReqTaskEvent implements TaskEvent {

    private long                      sheetTemplateId;
    private long                      uid;
    /**
     * Set through setEventFinishCallback; if it stays null, the task ends without notifying
     * anyone.
     */
    private TaskFinish<TaskEvent>     finishCallback;
    private static final String       TAG   = CardListReqTaskEvent.class.getSimpleName();

    /**
     * Reason codes for queueing a request; execute only logs taskType and never branches on it.
     */
    public static final int TYPE_ENTER_MAIN_VIEW             = 1000;        //进入首页
    public static final int TYPE_SWITCH_TO_BACK              = 1001;        //切到后台
    public static final int TYPE_BACK_TO_FRONT               = 1002;        //切到前台
    public static final int TYPE_DELETE_CURRENT_USER_SHEET   = 1003;        //删除某个账本之后
    public static final int TYPE_SWITCH_TO_NEW_USER_SHEET    = 1004;        //切换新账本之后
    public static final int TYPE_FIRST_SYNC_FINISH           = 1005;        //首次下载账本数据同步完成之后
    public static final int TYPE_ADD_NEW_USER_SHEET          = 1006;        //新建一个新的空白账本
    public static final int TYPE_MERGE_USER_SHEET            = 1007;        //合并账本
    public static final int TYPE_ADD_FAMILY_UNION            = 1008;        //加入家庭库

    private int taskType;


    /**
     * The uid never goes into the request object; it is used only for the log line, the local
     * write and the posted record.
     */
    public CardListReqTaskEvent(long template_id, long uid, int taskType) {
        this.sheetTemplateId = template_id;
        this.uid = uid;
        this.taskType = taskType;
    }

    @Override
    public void execute() {

        ReqGetCardList reqGetCardList = new ReqGetCardList();
        reqGetCardList.sheetTemplateId = sheetTemplateId;
        LogUtil.tag(TAG).i("==> Start to execute card_list_request task with task_type : " + taskType + ", sheet_template_id : " + sheetTemplateId + ", uid: " + uid);
        // A template id of 0 sends no request, and the finish callback is called at once in that
        // case, so whoever is waiting on this task is still notified.
        if (sheetTemplateId != 0) {
            ApiInterfaceMethods.getCardList(reqGetCardList, new HttpListener<BaseResponse<List<CardJsonObj>>>() {
                @Override
                public void finish(BaseResponse<List<CardJsonObj>> result) {
                    handleCardList(result);
                }

                public void handleCardList(BaseResponse<List<CardJsonObj>> response) {
                    // Any code other than "0" skips the write and the event, but still falls
                    // through to the finish callback below.
                    if (TextUtils.equals(response.getCode(), "0")) {
                        List<CardJsonObj> list = response.getData();
                        ComponentManager.getInstance().getCardParser().writeCardList2Local(sheetTemplateId, uid, list);
                        // The invalidate event is posted only after the list has been written
                        // locally.
                        EventNotifyManager.getInstance().postInvalidateEvent(3000, new CardListReqRecord(sheetTemplateId, uid));
                    }
                    if (null != finishCallback) {
                        finishCallback.finish(CardListReqTaskEvent.this);
                    }
                }
            }, this.hashCode());
        } else if (null != finishCallback) {
            finishCallback.finish(this);
        }
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> finishCallback) {
        this.finishCallback = finishCallback;
    }
}
