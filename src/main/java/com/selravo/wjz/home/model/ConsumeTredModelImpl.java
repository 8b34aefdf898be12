/*
 * Builds a month's per-day chart data for a sheet: a background task sums either expense or income
 * for each day of the month, flags the month empty when the bill count is zero, and hands the
 * result to the listener on the main thread.
 */
package com.selravo.wjz.home.model;

import android.os.AsyncTask;

import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.home.base.contrast.ConsumeTredContrast;
import com.selravo.wjz.home.entity.ConsumeTredItemEntity;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * ConsumeTredContrast.IConsumeTredModel接口的实现类，也可以说是分析-消费记录卡片的数据model管理类
 */

public class ConsumeTredModelImpl implements ConsumeTredContrast.IConsumeTredModel {

    @Override
    public void initData() {
    }

    @Override
    public void querySheetConsumeRecordList(final long user_sheet_id, final String month, final boolean is_expense, final ConsumeTredContrast.OnConsumeRecordDataGetListener listener) {

        new AsyncTask<Void,Void,ConsumeTredDATA>(){
            @Override
            protected ConsumeTredDATA doInBackground(Void... params) {

                ConsumeTredDATA consumeTredDATA = new ConsumeTredDATA();

                // month must be in yyyyMM form; it sets both the day count and the month's start
                // and end times.
                int days = DateHelper.getDaysInMonth(month,"yyyyMM");

                long start_time = DateHelper.getStartTime(month,"yyyyMM");
                long end_time = DateHelper.getEndTime(month,"yyyyMM");

                //判断是否有账单
                double sumCash = UserBillService.getInstance().countBillsBetween(start_time,end_time,user_sheet_id,0,is_expense);
                // The count is stored as a double, so the month is empty only when there are
                // exactly zero bills in the range for the chosen direction.
                boolean is_empty = (sumCash==0);

                //按天统计
                List<ConsumeTredItemEntity> list = new ArrayList<>();
                for (int i=0;i<days;i++){
                    // Each day is a fixed 86400000 ms window counted from the month start and
                    // ending one millisecond before the next; for i = 2 the window starts
                    // 172800000 ms after start_time. The loop makes one query per day.
                    long st = start_time + i * 86400000L;
                    long et = st + 86400000L-1;
                    double cash = UserBillService.getInstance().sumCashBetween(st,et,user_sheet_id,0,is_expense);
                    ConsumeTredItemEntity entity = new ConsumeTredItemEntity();
                    entity.setDate_cash(cash);
                    // Each entry is dated yyyyMMdd, and entries stay in day order, one per day
                    // even when the sum is zero.
                    entity.setDate(DateHelper.formatTime(st,"yyyyMMdd"));
                    list.add(entity);
                }

                consumeTredDATA.setIs_expense(is_expense);
                consumeTredDATA.setMonth(month);
                consumeTredDATA.setConsume_record_list(list);
                consumeTredDATA.setIs_empty(is_empty);

                return consumeTredDATA;
            }

            @Override
            protected void onPostExecute(ConsumeTredDATA consumeTredDATA) {
                deliverRecords(consumeTredDATA);
            }

            protected void deliverRecords(ConsumeTredDATA consumeTredDATA){
                if(listener!=null){
                    listener.onConsumeRecordDataGet(consumeTredDATA);
                }
            }
        }.execute();

    }
}
