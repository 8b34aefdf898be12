/*
 * Joins the op resource view and its presenter to the main screen's lifecycle and to bus events.
 * The constructor builds the view, a presenter bound to it and a URL handler, then registers with
 * the OPEventCenter and EventBus. onResume and onPause register and unregister the event center.
 * Bus events drive the work: a NavUrlEvent triggers navigation, then hides the overlay, logs a
 * click and asks for a redisplay on resume. A MainViewEnterEvent of type 1 or 2 starts the
 * presenter. Drawer, voice-ball and main-view callbacks only pass changes through.
 */
package com.selravo.wjz.op.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.mvp.contract.OpResourceContract;
import com.selravo.wjz.op.base.IMainViewAttach;
import com.selravo.wjz.op.base.NavUrlEventHandler;
import com.selravo.wjz.op.base.OPEventCenter;
import com.selravo.wjz.op.base.OpResourceType;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.op.event.NavUrlEvent;
import com.selravo.wjz.op.event.NotifyShowOnResumeEvent;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * wrapper  维护OpResourceView和OpResourcePresenter
 */

public class OpResouceViewWrapper implements IMainViewAttach {

    private static final String TAG = OpResouceViewWrapper.class.getSimpleName();

    private Context context;
    
    /**
     * Created bound to resourceView, so presenter results are rendered by that same view.
     */
    private OpResourceContract.OpResourcePresenter presenter;
    private OpResourceContract.OpResourceView resourceView;

    private NavUrlEventHandler navUrlEventHandler;

    private OPEventCenter opEventCenter;
    
    /**
     * Each flag keeps the last reported state so repeated callbacks with the same value do
     * nothing.
     */
    private boolean drawOpen = false;//侧滑是否打开
    private boolean floatWindowOpen = false;
    private boolean mainViewOpen = false;
    
    public OpResouceViewWrapper(Context context) {
        this.context = context;
        resourceView = new OpResourceViewImpl(this.context);
        presenter = new OpResourcePresenterImpl(resourceView);
        navUrlEventHandler = new NavUrlEventHandler(this.context);

        //监听事件中心 打开并注册
        opEventCenter = MyApplication.getComponent().getOPEventCenter();
        // Registered here as well as in onResume, so events are received from construction onward.
        opEventCenter.register();
        // Needed for the @Subscribe methods below to receive bus events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttachView(View view) {
        resourceView.attachView(view);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        opEventCenter.register();
    }

    @Override
    public void onPause() {
        // Unregisters only the event center; the EventBus subscription is left as is.
        opEventCenter.unregister();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDetachView() {
        resourceView.detachView();
    }

    @Subscribe
    public void onNavUrlEvent(NavUrlEvent event) {
        // The follow-up steps below run only when the handler reports that navigation succeeded.
        boolean NavResult = navUrlEventHandler.handleNavUrl(true, event.getNavUrl(), null);

        long id = event.getId();
        long sheetTemplateId = event.getSheetTemplateId();
        //从哪里点击推广
        HashMap<String, String> valueMap = new HashMap<>();
        // Ids are sent as strings; unset ids in the event arrive here as "0".
        valueMap.put("id", String.valueOf(id));
        valueMap.put("sheetTempleteID", String.valueOf(sheetTemplateId));

        if(NavResult){
            String sourceType = event.getSourceType();
            // Overlay and recommendation sources both hide the overlay but log different events;
            // the float-icon source only logs. Any other source type logs nothing but still posts
            // the resume notification.
            if(TextUtils.equals(sourceType, OpResourceType.OVER_LAY.getKey())){
                resourceView.hideOverlay(true);
                PointSdkWrapper.logEventWithParams("HomePopup_Click", valueMap);//覆盖层
            }else if(TextUtils.equals(sourceType, OpResourceType.RECOMMEND.getKey())){
                resourceView.hideOverlay(true);
                PointSdkWrapper.logEventWithParams("AddBillPopup_Click", valueMap);//记账推荐
            }else if(TextUtils.equals(sourceType, OpResourceType.FLOAT_ICON.getKey())){
                PointSdkWrapper.logEventWithParams("FloatIcon_Click", valueMap);//语音球
            }
            // Posted after every successful navigation so op resources are shown again once the
            // user comes back.
            new NotifyShowOnResumeEvent.Builder().buildEvent().post();//已跳转，resume时再次通知显示

        }
    }


    @Subscribe
    public void onMainViewEnterEvent(MainViewEnterEvent event) {

        // Only the two after-save types reach startMainEvent; every other type returns early. That
        // includes TYPE_ENTER_AFTER_CLOSE_FLOAT_WINDOW, which onVoiceOpen posts, so this
        // subscriber does not start the presenter for it.
        switch (event.getEnterType()) {
            case MainViewEnterEvent.TYPE_ENTER_AFTER_SAVE_BILL:
                //记一笔后进入
                LogUtil.tag(TAG).i("==> 锁屏状态下，非投资／旅行／借贷账本记一笔");
                break;
            case MainViewEnterEvent.TYPE_ENTER_CHILD_SHEET_AFTER_SAVE_BILL:
                //记一笔后进入
                LogUtil.tag(TAG).i("==> 锁屏状态下，投资／旅行／借贷账本记一笔");
                break;

            default:
                return;
        }
        
        startMainEvent(event.getEnterType(),event.isUseCache());
    }


    //视图侧拉打开事件
    @Override
    public void onDrawOpen(boolean open){
        // 侧滑页是否打开状态作出修改
        if(drawOpen != open){
            drawOpen = open;
            // The view is told only about real changes.
            resourceView.setDrawOpen(drawOpen);
        }
    }

    //语音悬浮球显示状态变化
    @Override
    public void onVoiceOpen(boolean open){
        if(floatWindowOpen != open){
            // The view is updated before the flag so it sees the new state first.
            resourceView.setFloatWindowShow(open);
            floatWindowOpen = open;

            // Closing the voice ball posts an enter event with useCache true, asking for the
            // recommendation to be shown again from cached data.
            if(!open){
                //显示新的推荐记账view
                new MainViewEnterEvent.Builder()
                        .setType(MainViewEnterEvent.TYPE_ENTER_AFTER_CLOSE_FLOAT_WINDOW)
                        .setUseCache(true)
                        .buildEvent().post();
            }
        }
    }

    //主视图打开事件
    @Override
    public void onMainViewOpen(boolean open){
        if(mainViewOpen != open){
            // Only the flag is updated; nothing else is notified here.
            mainViewOpen = open;
        }
    }
    
    //视图操作
    @Override
    public void onOverlayViewAttach(View coverView) {
        resourceView.attachOverlayView(coverView);
    }

    @Override
    public void onRecommendViewAttach(View recommendView) {
        resourceView.attchRecommendView(recommendView);
    }
    
    //presenter操作
    @Override
    public void startMainEvent(int enterType, boolean useCache) {
        // Both values come straight from the MainViewEnterEvent when called from
        // onMainViewEnterEvent.
        presenter.start(enterType,useCache);
    }

    @Override
    public void attachSheetId(long sheetTemplateId, long sourceType) {
        // Stores the ids on the navigation handler so later URL navigations can use them.
        navUrlEventHandler.setSheetIds(sheetTemplateId,sourceType);
    }

    @Override
    public boolean isRequestExecuting() {
        // Passes the presenter's request state through to the caller.
        return presenter.isRequestExecuting();
    }

    @Override
    public void onViewDestory() {
        resourceView.onViewDestory();
    }
}
