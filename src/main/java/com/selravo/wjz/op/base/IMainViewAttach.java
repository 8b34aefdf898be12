package com.selravo.wjz.op.base;

import android.view.View;

/**
 * 主视图挂载接口。
 */
public interface IMainViewAttach extends IViewAttach{
    /**
     * 视图在抽屉打开和关闭的时候，改变的触发。
     * @param open 打开状态。
     */
    void onDrawOpen(boolean open);


    /**
     * 视图在负一屏打开和关闭的时候触发。
     * @param open 打开状态。
     */
    void onMainViewOpen(boolean open);


    /**
     * 视图在语音记账打开和关闭的时候触发。
     * @param open 打开状态。
     */
    void onVoiceOpen(boolean open);


    /**
     * 视图在添加首页悬浮球的时候触发。
     * @param view 返回的悬浮球视图，不能为空
     */
    void onRecommendViewAttach(View view);


    /**
     * 视图在添加负一屏的悬浮球时触发。
     * @param view 返回的悬浮球视图，不能为空。
     */
    void onOverlayViewAttach(View view);


    /**
     * 在视图销毁的时候触发。
     */
    void onViewDestory();

    /**
     * 判断是否正在请求服务器的数据。
     * @return true：正在请求，和false非请求状态
     */
    boolean isRequestExecuting();

    /**
     *  添加首页视图，传入的是帐单的sheet_id
     * @param sheetId 帐单的sheet_id
     * @param sheetTemplateId 帐单模板的id
     */
    void attachSheetId(long sheetId, long sheetTemplateId);

    /**
     * 通知负一屏进行相应的事件，进行相应的事件展示。
     *
     * @param eventType 事件类型
     * @param fromInit  是否由初始化进入负一屏。
     */
    void startMainEvent(int eventType, boolean fromInit);
}
