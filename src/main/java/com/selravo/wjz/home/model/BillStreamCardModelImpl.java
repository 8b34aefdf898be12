/*
 * Loads a sheet's recent bills on a background task, groups them into time sections that each
 * carry that day's income and expense totals, and hands the result to a listener on the main
 * thread. Deleting a bill and changing its reimbursement status both look the bill up in the
 * background and pass it to an ISyncProxy, so those two calls reach the sync module only after
 * setSyncProxy has been called.
 */
package com.selravo.wjz.home.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.home.base.contrast.BillStreamCardContrast;
import com.selravo.wjz.home.entity.data.BillStreamDATA;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * BillStreamCardContrast.IBillStreamCardModel接口的实现类，也可以说是账单流首页卡片的数据model管理类
 */

public class BillStreamCardModelImpl implements BillStreamCardContrast.IBillStreamCardModel {

    private Context context;

    public BillStreamCardModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {

    }

    /**
     * The query and grouping run in doInBackground, and the listener is called from onPostExecute
     * on the main thread; with a null listener the work still runs but no result is delivered.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void requestRecentBillList(final long user_sheet_id, final int page_size, final BillStreamCardContrast.OnBillListGetListener listener) {
        new AsyncTask<Void, Void, BillStreamDATA>() {
            @Override
            protected BillStreamDATA doInBackground(Void... params) {
                // page_size is passed straight to the service; a null or empty list gives an empty
                // section map, but the DATA object is still built and delivered.
                List<UserBillEntity> userBillEntityList = UserBillService.getInstance().getBillEntities(user_sheet_id, page_size);
                //数据加工
                LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap = new LinkedHashMap<>();
                // The LinkedHashMap keeps sections in the order they are first created, which
                // follows the order of the returned bill list.
                if (userBillEntityList != null && userBillEntityList.size() > 0) {
                    for (UserBillEntity entity : userBillEntityList) {
                        addEntityToSection(user_sheet_id, entity, sectionMap);
                    }
                }
                BillStreamDATA billStreamDATA = new BillStreamDATA();
                billStreamDATA.setSectionMap(sectionMap);
                billStreamDATA.setUser_sheet_id(user_sheet_id);
                // The total count comes from a separate query over the sheet, so it can be larger
                // than the number of bills grouped above.
                billStreamDATA.setTotalBillCount(UserBillService.getInstance().countBillsInSheetChild(user_sheet_id, 0L));
                return billStreamDATA;
            }

            @Override
            protected void onPostExecute(BillStreamDATA billStreamDATA) {
                deliverResult(billStreamDATA);
            }

            protected void deliverResult(BillStreamDATA billStreamDATA) {
                if (listener != null) {
                    listener.onBillListGet(billStreamDATA);
                }
            }
        }.execute();
    }

    /**
     * 添加UserBillEntity到LinkedHashMap<SectionEntity, List<UserBillEntity>>中
     */
    private void addEntityToSection(long user_sheet_id, UserBillEntity userBillEntity, LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap) {
        // Scans the existing sections in insertion order and adds the bill to the first one whose
        // isTimeInCurrentSection accepts its cash_time, so each call is linear in the number of
        // sections. Any exception is printed and swallowed, so a bill that fails here is left out
        // of the map while the loop in doInBackground goes on.
        try {
            List<UserBillEntity> list = null;
            boolean isInMap = false;
            Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> iterator = sectionMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<SectionEntity, List<UserBillEntity>> entry = iterator.next();
                if (entry.getKey().isTimeInCurrentSection(userBillEntity.getCash_time())) {
                    isInMap = true;
                    list = entry.getValue();
                    break;
                }
            }
            if (isInMap) {
                list.add(userBillEntity);
            } else {
                List<UserBillEntity> tmpList = new ArrayList<>();
                tmpList.add(userBillEntity);
                // A new section gets income and expense totals for the whole calendar day of the
                // bill, queried from the database, so they include bills of that day beyond the
                // fetched page.
                SectionEntity section = SectionEntity.createByTime(userBillEntity.getCash_time());
                // The time is formatted to a yyyyMMdd string and read back to get the day's start
                // and end timestamps.
                String date = DateHelper.formatTime(userBillEntity.getCash_time(),"yyyyMMdd");
                long day_start_time = DateHelper.getDayStartTime(date);
                long day_end_time = DateHelper.getDayEndTime(date);
                // The last argument chooses the direction: false here fills the income total, and
                // true on the next line fills the expense total.
                section.setTotal_day_income(UserBillService.getInstance().sumCashBetween(day_start_time, day_end_time, user_sheet_id, 0, false));
                section.setTotal_day_expense(UserBillService.getInstance().sumCashBetween(day_start_time, day_end_time, user_sheet_id, 0, true));
                sectionMap.put(section, tmpList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only fetches the bill and passes it to the sync proxy with action type -2; no field of the
     * bill is changed here, and a missing bill or unset proxy means nothing is passed on.
     */
    @Override
    public void setBillStatusDeleted(final long billId) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                UserBillDb userBillDb = UserBillService.getInstance().getBillById(billId);
                if (userBillDb != null) {
                    if (syncProxy != null) {
                        syncProxy.startBillSyncTask(userBillDb, -2);
                    }
                }
                return null;
            }
        }.execute();

    }

    @Override
    public void setBillNewBaixiaoStatus(final long billId,final int baoXiaoStatus) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                UserBillDb userBillDb = UserBillService.getInstance().getBillById(billId);
                if (userBillDb != null) {

                        // A sync status of 9 is reset to 1 before the new reimbursement status is
                        // set; any other sync status is left as it is.
                        if(userBillDb.getSyncstatus()== 9){
                            userBillDb.setSyncstatus((short) 1);
                        }
                        // The cast narrows the int to short, so values outside the short range
                        // wrap.
                        userBillDb.setBaoxiao_had((short) baoXiaoStatus);
                        if (syncProxy != null) {
                            // The changed object is passed to the proxy with action type -1.
                            syncProxy.startBillSyncTask(userBillDb, -1);
                        }

                }
                return null;
            }
        }.execute();
    }

    /******BEGIN 与数据同步模块的通信代理 */
    private ISyncProxy syncProxy;
    /**
     * Must be set before setBillStatusDeleted or setBillNewBaixiaoStatus; the field is read from
     * the background threads of those tasks.
     */
    public void setSyncProxy(ISyncProxy proxy){
        syncProxy = proxy;
    }

    /**
     * Implemented by the sync module; the action types used here are -2 from setBillStatusDeleted
     * and -1 from setBillNewBaixiaoStatus.
     */
    public interface ISyncProxy{
        void startBillSyncTask(UserBillDb userBillDb, int actionType);
    }
// END
}
