/*
 * Runs the pending-bill sync at most once per day. Each intent reads the last check time from
 * shared preferences. When that time is missing or at least 24 hours old, it syncs pending bills,
 * starts a task sync, and then stores the new time.
 */
package com.selravo.wjz.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;

public class ExceptionBillService extends IntentService {

    private SPUtils spUtils;
    public ExceptionBillService() {
        super("ExceptionBillService");
        spUtils = new SPUtils(MyApplication.getInstance().getAppContext());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            String syncTime = spUtils.get("last_check_exception_bill_time", "");
            if(TextUtils.isEmpty(syncTime)){
                syncExceptionBills();
            } else {
                // A stored value that is not a number makes Long.valueOf throw, and the catch
                // below skips the sync.
                Long lSyncTime = Long.valueOf(syncTime);
                // 24 * 60 * 60 * 1000 = 86,400,000 ms. A stamp 90,000,000 ms old triggers a sync;
                // one 3,600,000 ms old does not.
                if(DateHelper.getAdjustedTimeMillis(true) - lSyncTime >= 24 * 60 * 60 * 1000){
                    syncExceptionBills();
                }
            }
        }catch (Exception e){

        }

    }

    private void syncExceptionBills(){
        UserBillService.getInstance().syncPendingBills();
        IntentUtil.startTaskSyn(MyApplication.getInstance().getAppContext(),new TaskSynEvent(1));
        // The time is stored only after both sync calls return, so if either throws, the old stamp
        // stays and the next intent retries.
        long nTime  = DateHelper.getAdjustedTimeMillis(true);
        spUtils.put("last_check_exception_bill_time",String.valueOf(nTime));
    }
}
