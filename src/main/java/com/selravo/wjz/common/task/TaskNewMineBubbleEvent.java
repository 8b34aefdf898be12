package com.selravo.wjz.common.task;

import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.componentservice.usercenter.UserCenterReverseService;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.home.util.ViewHelper;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.usercenter.data.entity.MineSystemListItemEntity;
import com.selravo.usercenter.data.entity.MineVerticalAdsListItemEntity;
import com.selravo.wjz.module_component.data.usercenter.NewMineResponse;
import com.selravo.wjz.mvp.PresenterController;
import com.luojilab.component.componentlib.router.Router;

import java.util.List;

/**
 * Reads the mine-page entries for the current sheet and queues a bubble for each unread one that
 * has a picture.
 */
public class TaskNewMineBubbleEvent implements TaskEvent {
    private TaskFinish<TaskEvent> finishCallback;


    @Override
    public void execute() {
        ApiInterfaceMethods.getNewMineInfo(PresenterController.getInstance().getSheetId(), new HttpListener<BaseResponse<NewMineResponse>>() {
            @Override
            public void finish(BaseResponse<NewMineResponse> Response) {
                handleResponse(Response);
            }

            public void handleResponse(BaseResponse<NewMineResponse> baseResponse) {
                // Only a response with code "0" and a body is processed. Any other response is
                // ignored without an error.
                if(baseResponse != null && baseResponse.getCode().equals("0") && baseResponse.getData() != null) {
                    if(baseResponse.getData().getMineSystemItemList() != null && !baseResponse.getData().getMineSystemItemList().isEmpty()) {
                        for(MineSystemListItemEntity mineSystemListItemEntity : baseResponse.getData().getMineSystemItemList()) {
                            // The null check is passed as a flag, but the getters in the same call
                            // still run, so a null entry throws before showBubble sees the flag.
                            showBubble(mineSystemListItemEntity != null, mineSystemListItemEntity.getBubbleStatus(), mineSystemListItemEntity.getClientName(), mineSystemListItemEntity.getBubblePicUrl());
                        }
                    }
                    if(baseResponse.getData().getMineVerticalAdsLists() != null && !baseResponse.getData().getMineVerticalAdsLists().isEmpty()) {
                        for(List<MineVerticalAdsListItemEntity> mineVerticalAdsListItemEntities : baseResponse.getData().getMineVerticalAdsLists()) {
                            if(mineVerticalAdsListItemEntities != null && !mineVerticalAdsListItemEntities.isEmpty()) {
                                for(MineVerticalAdsListItemEntity mineVerticalAdsListItemEntity : mineVerticalAdsListItemEntities) {
                                    showBubble(mineVerticalAdsListItemEntity != null, mineVerticalAdsListItemEntity.getBubbleStatus(), mineVerticalAdsListItemEntity.getClientName(), mineVerticalAdsListItemEntity.getBubblePicUrl());
                                }
                            }
                        }
                    }

                }
            }

        }, this.hashCode());
        // This runs as soon as the request is sent, not when the response arrives, so bubbles may
        // be added after the task reports done.
        finishCallback.finish(this);
    }

    /**
     * A bubble is keyed by client name plus the URL key, for example "name-key". It is added only
     * when status is 1, a picture URL exists, and that key has not been read.
     */
    private void showBubble(boolean notEmpty, int bubbleStatus, String clientName, String bubblePicUrl) {
        if (notEmpty && bubbleStatus == 1 && !TextUtils.isEmpty(bubblePicUrl)) {
            if(getReverseService() != null && !getReverseService().bubbleReaded(MyApplication.getInstance().getAppContext(), clientName + "-" + bubblePicUrl)) {
                getReverseService().addBubble(clientName + "-" + bubblePicUrl);
            }
        }
    }

    private UserCenterReverseService getReverseService() {
        return Router.getInstance().getService(UserCenterReverseService.class.getSimpleName()) != null ? (UserCenterReverseService) Router.getInstance().getService(UserCenterReverseService.class.getSimpleName()) : null ;
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.finishCallback = callback;
    }
}
