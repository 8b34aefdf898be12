/*
 * Turns calls from other modules into EventBus posts of EventCenter codes, or into bubble-helper
 * calls. Only the notice-point call carries a payload, a Bubble with theme id and visibility; the
 * other three calls post bare codes. bubbleReaded answers from the shared-preferences helper
 * rather than from an event.
 */
package com.selravo.usercenter.service;

import android.content.Context;

import com.selravo.usercenter.cons.Cons;
import com.selravo.usercenter.data.eventbus.Bubble;
import com.selravo.usercenter.helper.BubbleHelper;
import com.selravo.usercenter.helper.SPEventHelper;
import com.selravo.wjz.componentservice.usercenter.UserCenterReverseService;
import com.lanrovan.wjz.event.event.EventCenter;

import org.greenrobot.eventbus.EventBus;

public class UserCenterReverseServiceImpl implements UserCenterReverseService {

    @Override
    public void notifyNoticePointVisible(long themeId, boolean visible) {
        // UserCenterIndexActivity listens for this code and casts the payload to Bubble, so the
        // payload type must stay Bubble.
        EventBus.getDefault().post(new EventCenter(Cons.uniqueNumber1, new Bubble(themeId, visible)));
    }

    @Override
    public boolean bubbleReaded(Context context, String bubbleId) {
        return SPEventHelper.isBubbleShown(context, bubbleId);
    }

    @Override
    public void addBubble(String bubbleId) {
        BubbleHelper.getInstance().addBubble(bubbleId);
    }

    @Override
    public void notifyUserInfoChanged() {
        EventBus.getDefault().post(new EventCenter(Cons.uniqueNumber2));

    }

    @Override
    public void startSheetCashStatis() {
        EventBus.getDefault().post(new EventCenter(Cons.uniqueNumber3));
    }

    @Override
    public void refreshWhenDepositChanged() {
        EventBus.getDefault().post(new EventCenter(Cons.uniqueNumber4));
    }
}
