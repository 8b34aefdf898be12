package com.selravo.wjz.componentservice.usercenter;

import android.content.Context;

/**
 * Calls from other components into the user center to report changes there.
 */
public interface UserCenterReverseService {

    ////////////////////////////////////////////////////////////////////////////////////////////
    //                反向调用接口，通知个人中心的变化
    ////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 通知首页消息页右上角小红点显示
     *
     * @param id  消息id
     * @param adv 附加标识
     */
    void notifyNoticePointVisible(long id, boolean adv);

    /**
     * 添加一个新的红点，该操作将新小红点添加到（需要显示）小红点临时列表中
     *
     * @param o 自己定义的消息名称，和读取那边的消息一一对应
     */
    void addBubble(String o);

    /**
     * 检查红点是否已读取
     *
     * @param o 自己定义的消息名称
     */
    boolean bubbleReaded(Context context, String o);

    /**
     * 通知个人中心小红点变化
     */
    void refreshWhenDepositChanged();

    /**
     * This overload takes no context or callback, unlike the one in UserCenterService.
     */
    void startSheetCashStatis();

    /**
     * 通知用户信息变化
     */
    void notifyUserInfoChanged();
}
