/*
 * Fetches the boot-picture response and fans its parts out. A marquee is posted sticky on
 * EventBus. The splash list is cached as JSON under "ad_splash", and its currently active picture
 * is posted. A notice's id is compared with the stored "ad_id" to decide which notice and point
 * events to post. All keys live in the "ad_filename" SPUtils file, and notifyFinished runs at the
 * end of every response callback, so the runner hears back once per request.
 */
package com.selravo.wjz.common.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.logic.CirclePointManager;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.other.EventCenter;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskAdEvent implements TaskEvent {
    private static final String logTag = TaskAdEvent.class.getSimpleName();

    /**
     * Set by the runner before execute; when it is null, notifyFinished only posts the bus event.
     */
    private TaskFinish<TaskEvent> eventFinishCallback;

    @Override
    public void execute() {
        ApiInterfaceMethods.getBootPic(new HttpListener() {
            @Override
            public void finish(Object obj) {
                RespBootPic respBootPic = (RespBootPic) obj;
                handleBootPicResponse(respBootPic);
            }

            public void handleBootPicResponse(RespBootPic respBootPic) {
                // Any other status skips all ad handling but still reaches notifyFinished below.
                if ("0000".equalsIgnoreCase(respBootPic.getStatus())) {
                    List<RespBootPic.BootPic> bootPics = respBootPic.getBoot_pic();
                    GfNoticeClass adSheetPoint = respBootPic.getAd_pop_once_one_start();
                    RespBootPic.AdMarquee adMarquee = respBootPic.getAd_marquee();

                    final SPUtils sp = new SPUtils(MyApplication.getInstance().getAppContext(), "ad_filename");

                    // A marquee with empty content is dropped, and so is one whose "admarquee"+id
                    // key already holds true; sticky posting lets a subscriber that registers
                    // later still receive it.
                    if (adMarquee != null && StringUtil.isNotEmpty(adMarquee.getContent()) && !sp.get("admarquee" + adMarquee.getId(), false)) {
                        EventBus.getDefault().postSticky(new EventCenter(212, adMarquee));
                    }
                    // An empty or missing list overwrites the cache with an empty string, which
                    // postCurrentBootPic treats as nothing to show.
                    if (bootPics != null && bootPics.size() > 0) {
                        String picJson = new Gson().toJson(bootPics);
                        sp.put("ad_splash", picJson);
                        postCurrentBootPic(picJson);
                    } else {
                        sp.put("ad_splash", "");
                    }
                    if (adSheetPoint != null) {
                        long prevSheetPointId = sp.get("ad_id", 0l);
                        // An id above the stored one counts as new. For example, with 5 stored and
                        // 7 received, 7 is saved, the point flag is added, events 59 and 58 are
                        // posted, and the user-prefixed key for 5 is removed.
                        if (adSheetPoint.getId() > prevSheetPointId) {
                            sp.put("ad_id", adSheetPoint.getId());
                            CirclePointManager.addPointFlag(1L);
                            Log.debug(logTag, "服务端返回结果表明,EB_SHOW_CIRCLE_POINT需要显示小圆点");
                            EventBus.getDefault().post(new EventCenter(59, new CirclePointModel(1L, true)));
                            EventBus.getDefault().post(new EventCenter(58, adSheetPoint));
                            // 清除上一条公告的小圆点标记
                            sp.remove(CirclePointManager.getUserPrefix() + prevSheetPointId);
                        } else {
                            // For the same or an older id, the notice event is re-posted unless
                            // the key equal to the bare id holds true, and the point event is
                            // re-posted unless the user-prefixed key holds true.
                            if (!sp.get("" + adSheetPoint.getId(), false)) {
                                EventBus.getDefault().post(new EventCenter(58, adSheetPoint));
                            }
                            if (!sp.get(CirclePointManager.getUserPrefix() + adSheetPoint.getId(), false)) {
                                EventBus.getDefault().post(new EventCenter(59, new CirclePointModel(1L, true)));
                            }
                        }
                    }
                }
                // Outside the status check, so a non-matching status still reports completion.
                notifyFinished();
            }
        }, this.hashCode());
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> eventFinishCallback) {
        this.eventFinishCallback = eventFinishCallback;
    }

    /**
     * 发送广播，告知有闪屏
     */
    private void postCurrentBootPic(String bootPicsJson) {
        if (StringUtil.isEmpty(bootPicsJson)) {
            return;
        }
        Type listType = new TypeToken<ArrayList<RespBootPic.BootPic>>() {
        }.getType();
        // Parses the same JSON string that was just stored, giving a fresh list of BootPic
        // objects.
        List<RespBootPic.BootPic> bootPics = new Gson().fromJson(bootPicsJson, listType);
        // startdate and enddate are compared in seconds, so milliseconds are divided by 1000.
        long currentTime = System.currentTimeMillis() / 1000;
        RespBootPic.BootPic bootPic = null;
        for (int i = 0; i < bootPics.size(); i++) {
            // Both bounds are exclusive and the first match wins. With start 100, end 200 and now
            // 150, the entry is chosen; at now 200 it is not.
            if (bootPics.get(i).getStartdate() < currentTime
                    && currentTime < bootPics.get(i).getEnddate()) {
                bootPic = bootPics.get(i);
                break;
            }
        }
        if (bootPic != null) {
            String picUrl = bootPic.getAndroid();
            if (StringUtil.isNotEmpty(picUrl)) {
                // Only the android image URL is posted, and only when it is non-empty.
                EventBus.getDefault().post(new EventCenter(60, picUrl));
            }
        }
    }

    private void notifyFinished() {

        Log.debug(logTag, "启动初始化请求已执行完毕！！！");

        // Event 36 carries this instance's hashCode, the same tag given to getBootPic, so
        // listeners can match the finish to the request.
        EventBus.getDefault().post(new EventCenter(36, this.hashCode()));
        if (eventFinishCallback != null)
            eventFinishCallback.finish(this);
    }
}
