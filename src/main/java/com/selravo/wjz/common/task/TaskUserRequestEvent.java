/*
 * Fetches the user's basic settings from the server and applies them locally, then reports
 * completion. execute() starts the request. The anonymous listener's handleSetting either stores
 * the returned settings in shared preferences and memory and sets the bill reminder alarm, or, on
 * a non-success status, sets the alarm again from locally stored values. Both paths end in
 * notifyFinished, which posts a completion event tagged with this object's hash code and calls the
 * callback registered through setEventFinishCallback.
 */
package com.selravo.wjz.common.task;

import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.model.api.UserSettingClass;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.AlarmManagerUtil;
import com.lanrovan.wjz.tool.JsonUtil;
import com.selravo.wjz.utils.MemoryData;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 第一时间请求用户基本设置
 */
public class TaskUserRequestEvent implements TaskEvent {
    private final String tag = "TaskUserRequestEvent";

    public static final int TASK_USER_SETTING = 1;  //用户基本设置请求

    private final int taskCode = TASK_USER_SETTING; //默认用户基本设置请求
    /**
     * Static, so each constructor call overwrites the type that every instance reads, including
     * instances created earlier.
     */
    private static int requestType;
    /**
     * Set through setEventFinishCallback; it may stay null, and notifyFinished checks for that
     * before calling it.
     */
    private TaskFinish<TaskEvent> finishCallback;
    /**
     * Bit 0 is set when the settings response arrives; notifyFinished compares the value with 0x1
     * only when requestType is 0.
     */
    private int stepFlags = 0;


    public TaskUserRequestEvent(int type) {
        requestType = type;
    }

    @Override
    public void execute() {
        // TASK_USER_SETTING and every other value both end in fetchUserSetting, so the type only
        // changes behaviour later, in notifyFinished.
        switch (requestType) {
            case TaskUserRequestEvent.TASK_USER_SETTING:
                fetchUserSetting();
                break;
            default:
                startRequest();
        }
    }

    private void startRequest() {
        fetchUserSetting();
    }

    private void fetchUserSetting() {
        // The second argument, this object's hashCode(), is the same value that notifyFinished
        // posts with code 36, so the request and its completion event carry one identity.
        ApiInterfaceMethods.requestUserSetting(new HttpListener() {
            @Override
            public void finish(Object event) {
                handleSetting((RespUserSetting) event);
            }

            public void handleSetting(RespUserSetting uSetting) {
                SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext());
                // Set before the status check, so both the success path and the fallback path
                // reach notifyFinished with the flag already at 0x1.
                stepFlags |= 1;
                // Only the status "0000" applies server data; any other status falls through to
                // the local fallback below.
                if ("0000".equalsIgnoreCase(uSetting.getStatus())) {
                    MemoryData.setAlertList(uSetting.getAlert_list());
                    EventBus.getDefault().post(new EventCenter(67));
                    List<UserSettingClass> settingClassList = uSetting.getData();
                    // A null data list skips the settings loop but still reports completion.
                    if (settingClassList == null) {
                        notifyFinished();
                        return;
                    }
                    for (int i = 0; i < settingClassList.size(); i++) {
                        UserSettingClass usc = settingClassList.get(i);
                        if ("day_bill_tips".equalsIgnoreCase(usc.getThekey())) {
                            String setStr = usc.getThevalue();
                            // The value has the form switch,time. For example, "on,21" stores
                            // set_day true and set_inttime 21, then sets an alarm with 21 as its
                            // third argument. "off" alone stores set_day false and touches neither
                            // the time nor the alarm.
                            String setdatas[] = setStr.split(",");
                            boolean isSet = "on".equals(setdatas[0]);
                            spUtils.put("set_day", isSet);
                            if (setdatas.length > 1) {
                                String settime = setdatas[1];
                                int setnotice = Integer.parseInt(settime);
                                spUtils.put("set_inttime", setnotice);
                                if (isSet)
                                    AlarmManagerUtil.setAlarm(MyApplication.getInstance().getAppContext(), 1, setnotice, 0, 0, 0, MyApplication.getInstance().getAppContext().getString(R.string.bill_notice), 0);    //如果子设置开启则显示通知
                            }
                        } else if ("zhineng_tips".equalsIgnoreCase(usc.getThekey()))
                            spUtils.put("set_zhineng", "on".equalsIgnoreCase(usc.getThevalue()));
                    }
                } else if (spUtils.get("set_day", false)) {
                    // Fallback for a non-"0000" status while the daily reminder is still on. It
                    // reads a JSON map stored under bill_notice_list, keyed by the user id as a
                    // string, and sets the alarm again with that user's value. An empty stored
                    // string skips the alarm.
                    String notices = spUtils.get("bill_notice_list", "");
                    if (!TextUtils.isEmpty(notices)) {
                        HashMap map = JsonUtil.fromJson(notices, HashMap.class);
                        int h = (Integer) map.get(String.valueOf(UserInfoUtil.getInstance().getUid()));
                        MyApplication.getInstance();
                        AlarmManagerUtil.setAlarm(MyApplication.getInstance().getAppContext(), 1, h, 0, 0, 0, MyApplication.getInstance().getAppContext().getString(R.string.bill_notice), 0);
                    }
                }

                notifyFinished();
            }

        }, hashCode());
    }

    /**
     * @Description: 通知完成
     */
    private void notifyFinished() {
        // Non-zero types report at once. Type 0 waits until stepFlags is exactly 0x1, and
        // handleSetting sets that bit before every call here.
        if (requestType != 0) { //常规通知
            EventBus.getDefault().post(new EventCenter(36, hashCode()));
            if (finishCallback != null) {
                finishCallback.finish(this);
            }
        } else {
            if (stepFlags == 0x1) {
                EventBus.getDefault().post(new EventCenter(36, hashCode()));

                Log.debug(tag, "启动初始化请求已执行完毕！！！");

                if (finishCallback != null) {
                    finishCallback.finish(this);
                }
            }
        }
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> event) {
        finishCallback = event;
    }
}
