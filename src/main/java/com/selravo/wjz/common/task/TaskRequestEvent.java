/*
 * Runs the startup requests and signals once all of them have reported back. Three bits in
 * doneFlags track the const list request, the boot picture request and a secondary step that
 * completes at once. Each handler sets its bit whether or not the response status matched and then
 * calls checkAllDone; whichever sets the last bit posts EventCenter 36 with this task's hash code
 * and calls the finish callback. Successful responses are cached through SPUtils and may post
 * further EventBus events. With no finish callback, no request is sent and the done event posts
 * immediately.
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
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MemoryData;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskRequestEvent implements TaskEvent {

    private final String tag = TaskRequestEvent.class.getSimpleName();
    private TaskFinish<TaskEvent> finishCallback;

    /**
     * The three bits OR together to 0x07, the value of expectedFlags.
     */
    private final int bootPicFlag = 0x01;
    private final int secondaryFlag = 0x02;
    private final int constListFlag = 0x04;

    private int expectedFlags = 0x07;
    /**
     * Setting a bit is idempotent, so a handler running twice cannot push doneFlags past 0x07,
     * which matters because checkAllDone compares for equality.
     */
    private int doneFlags = 0x00;

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.finishCallback = callback;
    }

    @Override
    public void execute() {
        // The secondary bit is set last. If both requests have already answered by then, including
        // a const list request skipped synchronously, this call is the one that finishes the task.
        if (null != finishCallback) {
            requestConstList();
            requestBootPic();
            completeSecondaryTask();
        } else {
            // All three bits are set together, so checkAllDone posts the done event once and finds
            // finishCallback null.
            doneFlags |= bootPicFlag;
            doneFlags |= secondaryFlag;
            doneFlags |= constListFlag;
            checkAllDone();
        }
    }

    private void completeSecondaryTask() {
        doneFlags |= secondaryFlag;
        checkAllDone();
    }

    private void requestConstList() {
        // The stored time of the last successful const list fetch, kept under this path and number
        // key.
        long last = MemoryData.getRequestTime("/base/const_list", 223442L);
        // The list is fetched only when the stored time is non-negative and at least 86,400,000 ms
        // (24 h) of adjusted time has passed. For example, a fetch stored at 1,000 is repeated
        // once the adjusted clock reaches 86,401,000.
        if (last >= 0 && DateHelper.getAdjustedTimeMillis(true) - last >= 24 * 3600 * 1000) {
            // The task's hash code is passed with this request and is also posted with the done
            // event in checkAllDone.
            ApiInterfaceMethods.getConstList(new HttpListener<RespConstList>() {
                                                 @Override
                                                 public void finish(RespConstList result) {
                                                     handleConstList(result);
                                                 }

                                                 public void handleConstList(RespConstList resp) {
                                                     // The bit is set before the status check, so a
                                                     // response with any other status still counts as
                                                     // done. In that case the stored time is not updated,
                                                     // so the next run tries again.
                                                     doneFlags |= constListFlag;
                                                     if ("0000".equals(resp.getStatus())) {
                                                         // The request time is recorded with the adjusted
                                                         // clock before the server timestamp updates the
                                                         // offset.
                                                         MemoryData.setRequestTime("/base/const_list", 223442L, DateHelper.getAdjustedTimeMillis(true));
                                                         DateHelper.setTimeOffset(resp.getDate_timestamp());

                                                         RespConstList.Client_share_paramModel model = resp.getClient_share_param();
                                                         SPUtils spu = new SPUtils(MyApplication.getInstance().getAppContext());
                                                         if (model != null) {
                                                             // Share text fields are overwritten only with
                                                             // non-empty values, so older stored values survive
                                                             // empty ones.
                                                             if (StringUtil.isNotEmpty(model.getTitle()))
                                                                 spu.put("share_app_title", model.getTitle());
                                                             if (StringUtil.isNotEmpty(model.getContent()))
                                                                 spu.put("share_app_content", model.getContent());
                                                             if (StringUtil.isNotEmpty(model.getLink()))
                                                                 spu.put("share_app_link", model.getLink());
                                                         }

                                                         List<String> tips_list = resp.getBill_tips();
                                                         // A missing or empty tip list likewise keeps the
                                                         // previously stored one.
                                                         if (tips_list != null && tips_list.size() > 0) {
                                                             spu.put("cons_list", new Gson().toJson(tips_list));
                                                         }
                                                             if (resp.getTemple_bill_tips()!=null){
                                                                   spu.put("templete_bill_tips",new Gson().toJson(resp.getTemple_bill_tips()));
                                                             }

                                                             // Unlike the share fields, a missing value clears
                                                             // the stored one to an empty string.
                                                             if (resp.getGo_credit_card()!=null){
                                                                   spu.put("sp_to_credit_card_url", resp.getGo_credit_card());
                                                             }else {
                                                                 spu.put("sp_to_credit_card_url", "");
                                                             }

                                                         EventBus.getDefault().post(new EventCenter(29));
                                                     }
                                                     checkAllDone();
                                                 }
                                             },
                    this.hashCode());
        } else {
            // When skipped, constListFlag is set here so doneFlags can still reach 0x07 and the done
            // event posts.
            doneFlags |= constListFlag;
            checkAllDone();
        }
    }

    private void requestBootPic() {
        // Requested on every run, with no time check.
        ApiInterfaceMethods.getBootPic(new HttpListener<RespBootPic>() {
                                           @Override
                                           public void finish(RespBootPic result) {
                                               handleBootPic(result);
                                           }

                                           public void handleBootPic(RespBootPic resp) {
                                               // As for the const list, the bit is set whether or
                                               // not the status matched.
                                               doneFlags |= bootPicFlag;
                                               // The status is compared ignoring case here but
                                               // exactly in the const list handler.
                                               if ("0000".equalsIgnoreCase(resp.getStatus())) {
                                                   List<RespBootPic.BootPic> bootPicList = resp.getBoot_pic();
                                                   resp.getAd_pop_once_one_start();
                                                   RespBootPic.AdMarquee adMarquee = resp.getAd_marquee();

                                                   SPUtils spu = new SPUtils(MyApplication.getInstance().getAppContext(), "ad_filename");
                                                   if (adMarquee != null && StringUtil.isNotEmpty(adMarquee.getContent())) {
                                                       // The flag is keyed per marquee id in the
                                                       // "ad_filename" preferences, and an unset key reads
                                                       // as false, so a new id is posted. Posting it sticky
                                                       // lets a subscriber that registers later still
                                                       // receive it.
                                                       if (!spu.get("admarquee" + adMarquee.getId(), false)) {
                                                           //每个广告通知默认只显示一次
                                                           EventBus.getDefault().postSticky(new EventCenter(212, adMarquee));
                                                       }
                                                   }

                                                   // A missing or empty list clears the stored splash
                                                   // data to an empty string.
                                                   if (null != bootPicList && bootPicList.size() > 0) {
                                                       String bootPic = new Gson().toJson(bootPicList);
                                                       spu.put("ad_splash", bootPic);
                                                       // The list is serialized once to store it and is
                                                       // then parsed back inside postCurrentBootPic.
                                                       postCurrentBootPic(bootPic);
                                                   } else {
                                                       spu.put("ad_splash", "");
                                                   }
                                               }
                                               checkAllDone();
                                           }
                                       },
                hashCode());
    }

    private void postCurrentBootPic(String bootPic) {
        if (!StringUtil.isEmpty(bootPic)) {
            Type type = new TypeToken<ArrayList<RespBootPic.BootPic>>() {
            }.getType();
            List<RespBootPic.BootPic> bootPicList = new Gson().fromJson(bootPic, type);
            // Current time in seconds from the device clock, not the adjusted time used for the
            // const list.
            long currentTime = System.currentTimeMillis() / 1000;
            RespBootPic.BootPic currentBootPic = null;
            for (int i = 0; i < bootPicList.size(); i++) {
                // Bounds are exclusive and the first match in list order wins. With start 100 and
                // end 200, a time of 150 selects the entry, while 100 or 200 does not.
                if (bootPicList.get(i).getStartdate() < currentTime && currentTime < bootPicList.get(i).getEnddate()) {
                    currentBootPic = bootPicList.get(i);
                    break;
                }
            }

            // If no entry is in range, or the chosen one has no Android URL, nothing is posted.
            if (currentBootPic != null) {
                String url = currentBootPic.getAndroid();
                if (StringUtil.isNotEmpty(url)) {
                    EventBus.getDefault().post(new EventCenter(60, url));
                }
            }

        }
    }

    private void checkAllDone() {
        // Tests for exact equality with 0x07, so the done event fires only when the last of the
        // three bits arrives.
        if (doneFlags == expectedFlags) {
            Log.d(tag, "启动初始化请求已执行完毕！！！");
            EventBus.getDefault().post(new EventCenter(36, Integer.valueOf(hashCode())));
            if (null != finishCallback) {
                finishCallback.finish(this);
            }
        }
    }
}
