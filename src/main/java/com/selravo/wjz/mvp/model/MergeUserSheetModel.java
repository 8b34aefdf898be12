/*
 * Backs a screen that compares the visitor data (uid 0) with the signed-in user's data, and can
 * delete the visitor sheets. The constructor starts one background query for both uids. When it
 * ends, each UserSheetInfo turns one MergeSheetInfo into localized, observable labels for data
 * binding. Both background tasks hand their results back on the main thread through onPostExecute.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.database.MergeSheetInfo;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserInfoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MergeUserSheetModel extends ViewModel {
    /**
     * Non-static inner class, so it can read the outer mContext for string resources. Its fields
     * are observable, so bound views update when assignment fills them after the async load.
     */
    public class UserSheetInfo extends BaseObservable implements Serializable {

        public ObservableField<String> title = new ObservableField<>();
        public ObservableField<String> sheetCount = new ObservableField<>();
        public ObservableField<String> billCount = new ObservableField<>();
        public ObservableField<String> timeRange = new ObservableField<>();
        public ObservableBoolean isTimeRangeShow = new ObservableBoolean();

        public UserSheetInfo() {
            isTimeRangeShow.set(false);
        }

        /**
         * Sets every label from one MergeSheetInfo and returns this for chaining. Counts are
         * turned into strings with "" + before formatting. The time range is shown only when the
         * bill count is nonzero; with zero bills any earlier timeRange text stays but is hidden.
         */
        public UserSheetInfo assignment(MergeSheetInfo mergeSheetInfo) {
            String startTimeStr = DateHelper.formatTime(mergeSheetInfo.getStartTime(), "yyyy-MM-dd");
            String endTimeStr = DateHelper.formatTime(mergeSheetInfo.getEndTime(), "yyyy-MM-dd");
            sheetCount.set(String.format(mContext.getString(R.string.format_sheet_count), "" + mergeSheetInfo.getSheetCount()));
            billCount.set(String.format(mContext.getString(R.string.format_bill_count), "" + mergeSheetInfo.getBillCount()));
            if (mergeSheetInfo.getBillCount() != 0) {
                isTimeRangeShow.set(true);
                timeRange.set(String.format(mContext.getString(R.string.format_bill_time_range), startTimeStr, endTimeStr));
            } else {
                isTimeRangeShow.set(false);
            }

            // The title is chosen by uid. For 0 it is the local-data label; for any other uid it
            // uses the nickname of the currently logged-in user from UserInfoUtil, not a name held
            // in mergeSheetInfo.
            if (mergeSheetInfo.getUid() == 0) {//游客
                title.set(mContext.getString(R.string.loc_data));
            } else {//用户
                UserInfo userInfo = UserInfoUtil.getInstance().getUserInfo();
                title.set(String.format(mContext.getString(R.string.cloud_data), userInfo.getNick()));
            }
            return this;
        }

    }

    /**
     * Shared by both UserSheetInfo instances for resource lookups; it is assigned before iniData
     * runs, so the loaded results can use it.
     */
    private Context mContext;
    public UserSheetInfo locationInfo = new UserSheetInfo();
    public UserSheetInfo cloudInfo = new UserSheetInfo();


    public MergeUserSheetModel(Context mContext) {
        this.mContext = mContext;
        // Loading starts at construction; locationInfo and cloudInfo already exist because field
        // initializers run before the constructor body.
        iniData();
    }

    public void iniData() {
        new AsyncTask<Void, Void, List<MergeSheetInfo>>() {

            /* 在这里实现异步操作*/
            @Override
            protected List<MergeSheetInfo> doInBackground(Void... params) {
                // The query list is uid 0 first, then the current user's uid.
                List<Long> uids = new ArrayList<Long>();
                uids.add(0L);
                uids.add(UserInfoUtil.getInstance().getUid());
                return UserBillService.getInstance().getMergeSheetInfos(uids);
            }

            /* 当异步操作结束，从doInBackground获取数据 */
            @Override
            protected void onPostExecute(List<MergeSheetInfo> mergeSheetInfos) {
                // Needs at least two results. Element 0 fills locationInfo and element 1 fills
                // cloudInfo, so the mapping relies on the service's result order. With fewer
                // results both keep their defaults, with the time range hidden.
                if (mergeSheetInfos != null && mergeSheetInfos.size() > 1) {
                    locationInfo.assignment(mergeSheetInfos.get(0));
                    cloudInfo.assignment(mergeSheetInfos.get(1));
                }
            }
        }.execute();
    }

    /**
     * Deletes every sheet of uid 0, one by one, off the main thread, and passes the number deleted
     * to finish; that number is 0 when there were none.
     */
    public void deleteVisitorData(final TaskFinish<Integer> finish) {
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                int i = 0;
                for (UserSheetDb userSheetDb : UserSheetService.getInstance().getAllSheets(0L)) {
                    i++;
                    UserSheetService.getInstance().deleteSheet(userSheetDb.getId());
                }
                return i;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                finish.finish(integer);
            }
        }.execute();
    }


}
