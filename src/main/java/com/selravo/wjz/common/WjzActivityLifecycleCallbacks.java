/*
 * Counts started activities to detect when the app moves between background and foreground, and
 * starts work at each transition. onActivityStopped marks the app backgrounded when the count
 * drops to zero and queues sync, cleanup and statistics tasks. The next onActivityStarted that
 * sees zero activities with that mark set refreshes data, reports an open event and clears the
 * mark. Every onActivityStarted also posts a foreground event, whether or not a transition
 * happened.
 */
package com.selravo.wjz.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.task.TaskBudgetAdviceRequestEvent;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.home.event.Back2HomeEvent;
import com.selravo.wjz.home.point.IndexOverLayLazyPopUpController;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.home.service.CardListReqTaskEvent;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.module.zi.ZiModel;
import com.selravo.wjz.module.zi.ZiRepository;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.webview.base.EventBuilder;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.picker.task.FileDeleteTask;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class WjzActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = WjzActivityLifecycleCallbacks.class.getSimpleName();
    private AtomicInteger activityCount = new AtomicInteger();
    /**
     * Starts false, so the first activity of a fresh launch skips the return-to-foreground work;
     * only a prior full stop sets it.
     */
    private boolean backgrounded = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activityCount.get() == 0 && backgrounded) {//后台切换到前台，前台要有一个activity是可见的情况，当前activity计数一定要在下方打加
            requestCardList(1002);
            new Back2HomeEvent.Builder().buildEvent().post();
            SkyLineManager.addListener(IndexOverLayLazyPopUpController.getInstance());
            //app打开
            SkyLineManager.create(false)
                .put("wjz_uid", UserInfoUtil.getInstance().getUid())
                .send("wjz_app_open");

            // The budget advice task goes straight to TaskService, and only when the uid is above
            // zero.
            if(UserInfoUtil.getInstance().getUid() > 0){
                startTaskService(new TaskBudgetAdviceRequestEvent());
            }

            this.backgrounded = false;
        }
        activityCount.getAndIncrement();
        //触发进入前台的事件
        EventBuilder.getInstance()
            .buildEvent(2, null)
            .post();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.tag(TAG).i("==> current activity num is :" + activityCount.get());
        // getAndDecrement returns the count before decrementing. Example: with two started
        // activities the first stop reads 2 and leaves 1, so nothing runs; the second reads 1 and
        // leaves 0, which triggers the background work.
        if (activityCount.getAndDecrement() <= 1) {
            this.backgrounded = true;
            MyApplication application = MyApplication.getInstance();
            final Context context = application.getAppContext();
            // When the uid is 0 and isHandWorkLogin is true, the sync task is started at once with
            // 0; otherwise it is started as a pending task with 1.
            if(UserInfoUtil.getInstance().getUid() == 0 && PresenterController.getInstance().isHandWorkLogin()){
                //未登录且手动开通记账本时关闭同步服务，不自动开启
                IntentUtil.startTask(context, new TaskSynEvent(0));
            } else {
                IntentUtil.startPendingTask(context, new TaskSynEvent(1).setServiceStartPending(true));
            }
            BaiduLocHelper.getInstance().stopLocation();//后台后，停止定位
            IntentUtil.startTask(context, new TaskSynEvent(4));
            startFileDeleteTask(context);
            ZiModel ziModel = new ZiModel(new ZiRepository());
            ziModel.fetchCommand(context);//ZI统计
            //app退出
            SkyLineManager.create(false)
                .put("wjz_uid", UserInfoUtil.getInstance().getUid())
                .send("wjz_app_exit");
        }
    }

    private void startTaskService(TaskEvent event){
        // The event travels as the task_type extra, the key TaskService.onStartCommand reads.
        Intent intent = new Intent(MyApplication.getInstance().getAppContext().getApplicationContext(), TaskService.class);
        intent.putExtra("task_type", event);
        MyApplication.getInstance().getAppContext().getApplicationContext().startService(intent);
    }

    private void requestCardList(int type){
        long sTempleteId = PresenterController.getInstance().getSheetTempleteId();
        long uid = UserInfoUtil.getInstance().getUid();
        // No request is made when the template id is 0 or the builder returns null.
        if (sTempleteId != 0) {
            CardListReqTaskEvent event = EventNotifyManager.getInstance().buildCardListReqEvent(sTempleteId, uid, type);
            if (event != null) {
                IntentUtil.startTask(MyApplication.getInstance().getAppContext(), event);
            }
        }
    }

    private void startFileDeleteTask(Context context){
        LogUtil.tag(TAG).i("==> start compress file delete task");
        IntentUtil.startTask(context, new FileDeleteTask());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
