/*
 * Interface that other components call for user-center work: login, notices, sharing, opening
 * URLs, and reads that report their results through callback interfaces. It extends SynListener,
 * so an implementation registered with WJZRouter also receives dispatchSynCompleted notifications.
 */
package com.selravo.wjz.componentservice.usercenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.selravo.wjz.componentservice.SynListener;
import com.selravo.wjz.componentservice.usercenter.callback.DepositCallback;
import com.selravo.wjz.componentservice.usercenter.callback.FinanceCallback;
import com.selravo.wjz.componentservice.usercenter.callback.UserInfoCallback;

public interface UserCenterService extends SynListener {
    /**
     * 获取月结单的需要的数据信息
     *
     * @param context  startactivity使用
     * @param callback 回调
     */
    public void startSheetCashStatis(Context context, FinanceCallback callback);

    //登录
    void login(Context context);

    //显示新通知消息条数
    public void requestActiveNotice(Context context);

    //分享朋友圈
    public void shareWechat(Context context, int shareType, Bitmap shareBitmap);

    //打开（网页）
    public void openView(Context context, String url);

    //读取本月财务信息数据
    public void getFinancePerMonth(Context context, FinanceCallback callback);

    public void getUserInfo(UserInfoCallback callback);

    /**
     * Returns nothing; the deposit result comes back through DepositCallback.
     */
    public void getDeposit(long md, DepositCallback callback);

    public void banklist(Context context);

    void bubbleVisible(int type);

}
