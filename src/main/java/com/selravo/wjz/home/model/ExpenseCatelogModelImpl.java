/*
 * Supplies expense-by-category data for the analysis card, either for one month or for the whole
 * sheet. Each request runs on a background task that builds an ExpenseCatelogDATA and passes it to
 * the listener on the main thread. Both results carry a category list, a total expense and a
 * category count taken from the query without a date range.
 */
package com.selravo.wjz.home.model;

import android.os.AsyncTask;

import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.home.base.contrast.ExpenseCatelogCardContrast;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.utils.DateHelper;

import java.util.List;

/**
 *
 * ExpenseCatelogCardContrast.IExpenseCatelogModel接口的实现类，也可以说是分析--消费分类卡片的model管理类
 */

public class ExpenseCatelogModelImpl implements ExpenseCatelogCardContrast.IExpenseCatelogModel {

    @Override
    public void initData() {
    }

    @Override
    public void querySheetExpenseCatelogListByMonth(final long user_sheet_id, final String month, final ExpenseCatelogCardContrast.OnExpenseCatelogDataGetListener listener) {

        new AsyncTask<Void,Void,ExpenseCatelogDATA>(){
            @Override
            protected ExpenseCatelogDATA doInBackground(Void... params) {

                // month must be in yyyyMM form; it bounds both the category list and the total.
                long start_time = DateHelper.getStartTime(month,"yyyyMM");
                long end_time = DateHelper.getEndTime(month,"yyyyMM");

                //统计该月每个支出分类的总计
                List<ExpenseCatelogItemEntity> itemEntityList = UserBillService.getInstance().getExpenseCatelogItemsInRange(user_sheet_id,start_time,end_time);

                double total_cash = UserBillService.getInstance().sumSheetExpense(user_sheet_id,start_time,end_time);


                ExpenseCatelogDATA expenseCatelogDATA = new ExpenseCatelogDATA();
                expenseCatelogDATA.setMonth(month);
                expenseCatelogDATA.setExpense_catelog_list(itemEntityList);
                expenseCatelogDATA.setUser_sheet_id(user_sheet_id);
                expenseCatelogDATA.setTotal_cash(total_cash);

                // The category count comes from the query without a date range, not from the
                // month's list, so it can be larger than that list's size; when this query returns
                // null, the count keeps the DATA object's default.
                List<ExpenseCatelogItemEntity> allItemEntityList = UserBillService.getInstance().getExpenseCatelogItems(user_sheet_id);
                if(allItemEntityList!=null){
                    expenseCatelogDATA.setTotal_expense_catelogs_num(allItemEntityList.size());
                }

                return expenseCatelogDATA;
            }

            @Override
            protected void onPostExecute(ExpenseCatelogDATA expenseCatelogDATA) {
                deliverResult(expenseCatelogDATA);
            }

            protected void deliverResult(ExpenseCatelogDATA expenseCatelogDATA){
                if(listener!=null){
                    listener.onExpenseCatelogDataGet(expenseCatelogDATA);
                }
            }
        }.execute();

    }

    @Override
    public void querySheetAllExpenseCatelogList(final long user_sheet_id, final ExpenseCatelogCardContrast.OnExpenseCatelogDataGetListener listener) {

        new AsyncTask<Void,Void,ExpenseCatelogDATA>(){
            @Override
            protected ExpenseCatelogDATA doInBackground(Void... params) {

                // No month is set on this result, unlike the monthly query.
                List<ExpenseCatelogItemEntity> itemEntityList = UserBillService.getInstance().getExpenseCatelogItems(user_sheet_id);

                // Total over the whole sheet; passing true as the third argument picks expense, as
                // in the other cards' sums.
                double total_cash = UserBillService.getInstance().sumCashByDirection(user_sheet_id,0,true);

                ExpenseCatelogDATA expenseCatelogDATA = new ExpenseCatelogDATA();

                expenseCatelogDATA.setExpense_catelog_list(itemEntityList);

                // A null list leaves the count at its default instead of failing.
                if(itemEntityList!=null){
                    expenseCatelogDATA.setTotal_expense_catelogs_num(itemEntityList.size());
                }

                expenseCatelogDATA.setUser_sheet_id(user_sheet_id);
                expenseCatelogDATA.setTotal_cash(total_cash);

                return expenseCatelogDATA;
            }

            @Override
            protected void onPostExecute(ExpenseCatelogDATA expenseCatelogDATA) {
                deliverResult(expenseCatelogDATA);
            }

            protected void deliverResult(ExpenseCatelogDATA expenseCatelogDATA){
                if(listener!=null){
                    listener.onExpenseCatelogDataGet(expenseCatelogDATA);
                }
            }
        }.execute();

    }

}
