/*
 * Fetches budget advice from the server at most once per calendar day for each signed-in user and
 * hands the result to a TaskBudgetAdviceEvent. A JSON map in shared preferences under
 * "/campaign/budget_advice" stores "lastTime,requestTime" in milliseconds for each uid. lastTime
 * is the updated time of the last advice received and is sent as the request parameter;
 * requestTime is when that answer was handled. Expired advice is deleted on a background thread
 * before each request, and the reply is handled on the main thread.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.BudgetAdviceService;
import com.selravo.wjz.model.api.response.RespBudgetAdviceList;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.UserInfoUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskBudgetAdviceRequestEvent implements TaskEvent {

    private TaskFinish<TaskEvent> finishCallback;

    @Override
    public void execute() {
        requestBudgetAdvice();
        // finish runs as soon as requestBudgetAdvice returns, while the deletion and request it
        // started continue on other threads.
        finishCallback.finish(this);//完成一个任务之后的回调
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.finishCallback = callback;
    }


    @SuppressLint("CheckResult")
    private void requestBudgetAdvice() {
        if (UserInfoUtil.getInstance().getUid() > 0) {
            SPUtils sp = new SPUtils(MyApplication.getInstance().getAppContext());
            long uid = UserInfoUtil.getInstance().getUid();
            String requestTime = SPUtils.getInstance(MyApplication.getInstance().getAppContext()).get("/campaign/budget_advice", "");

            // These defaults mean never requested: requestTimeL 0 forces a request and lastTime
            // "0" is sent as is. An entry without a comma keeps them.
            long requestTimeL = 0;
            String lastTime = "0";
            if (!TextUtils.isEmpty(requestTime)) {
                HashMap<String, String> map = (HashMap<String, String>) JsonUtil.fromJson(requestTime, HashMap.class);
                if (map.containsKey(String.valueOf(uid))) {
                    requestTime = map.get(String.valueOf(uid));
                    if (requestTime.contains(",")) {
                        String[] arrays = requestTime.split(",");
                        lastTime = arrays[0];
                        if (!TextUtils.isEmpty(lastTime)) {
                            // The stored millis become "yyyy-MM-dd HH:mm:ss" text for the API; an
                            // empty first part stays empty and is later sent as "0".
                            lastTime = DateHelper.formatTime(Long.valueOf(lastTime), "yyyy-MM-dd HH:mm:ss");
                        }
                        requestTimeL = Long.valueOf(arrays[1]);
                    }
                }
            }

            long nowTime = DateHelper.getAdjustedTimeMillis(false);

            // Requests when no time is stored, or when the clock is not earlier than the stored
            // time and the date differs. A stored 23:50 with now at 00:10 the next day requests;
            // 09:00 and 18:00 on the same day do not.
            if (requestTimeL == 0 || (nowTime - requestTimeL >= 0
                    && !TextUtils.equals(DateHelper.formatDateString(requestTimeL),
                    DateHelper.formatDateString(nowTime)))) {

                final String finalLastTime = lastTime;
                // The subscriber ignores both result and error, so requestAdvices runs on the main
                // thread even if deleteExpired fails.
                Single.create(emitter -> emitter.onSuccess(BudgetAdviceService.getInstance().deleteExpired()))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((o, throwable) -> requestAdvices(sp, uid, finalLastTime));
            }
        }
    }

    final void requestAdvices(SPUtils sp, long uid, String finalLastTime) {
        HttpListener httpListener = new HttpListener<RespBudgetAdviceList>() {

            @SuppressLint("CheckResult")
            @Override
            public void finish(RespBudgetAdviceList result) {
                // Only a "0000" status with non-null data starts TaskService with the advice task
                // under "task_type" and saves a new timestamp pair.
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    if (result != null && result.getData() != null) {
                        TaskBudgetAdviceEvent event = new TaskBudgetAdviceEvent(result.getData().getBudgetAdvices());
                        Intent intent = new Intent(MyApplication.getInstance().getAppContext(), TaskService.class);
                        intent.putExtra("task_type", event);
                        MyApplication.getInstance().getAppContext().startService(intent);

                        //保存请求时间
                        Single.create(emitter -> {
                            // The new lastTime falls back to the previously sent time parsed back
                            // to millis, and is replaced by the last list item's updated_time when
                            // the list is non-empty.
                            long id = DateHelper.parseToMillis(finalLastTime, "yyyy-MM-dd HH:mm:ss");
                            List<RespBudgetAdviceList.RespBudgetAdvice> budgetAdvices = result.getData().getBudgetAdvices();
                            if (budgetAdvices != null && budgetAdvices.size() > 0) {
                                final String lastUpdateTime = budgetAdvices.get(budgetAdvices.size() - 1).getUpdated_time();
                                id = DateHelper.parseToMillis(lastUpdateTime, "yyyy-MM-dd HH:mm:ss");
                            }
                            emitter.onSuccess(id);
                        }).subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((o, throwable) -> {
                                    long time = DateHelper.getAdjustedTimeMillis(false);
                                    // Saved as "lastTime,now", the layout requestBudgetAdvice
                                    // splits on the comma.
                                    saveRequestTime(sp, o + "," + time);
                                });

                    }
                }
            }
        };
        //请求参数来源
        final String reqTime = TextUtils.isEmpty(finalLastTime) ? "0" : finalLastTime;
        ApiInterfaceMethods.getBudgetAdvice(uid, reqTime, httpListener, hashCode());
    }

    /**
     * Rewrites only the entry for the uid read at save time and keeps other users' entries; with
     * nothing stored yet it starts a new map.
     */
    final void saveRequestTime(SPUtils sp, String newValue) {
        String str = sp.get("/campaign/budget_advice", "");
        if (!TextUtils.isEmpty(str)) {
            HashMap<String, String> map = (HashMap<String, String>) JsonUtil.fromJson(str, HashMap.class);
            map.put(String.valueOf(UserInfoUtil.getInstance().getUid()), newValue);
            sp.put("/campaign/budget_advice", JsonUtil.toJson(map, Map.class));
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put(String.valueOf(UserInfoUtil.getInstance().getUid()), newValue);
            sp.put("/campaign/budget_advice", JsonUtil.toJson(map, Map.class));
        }
    }


}
