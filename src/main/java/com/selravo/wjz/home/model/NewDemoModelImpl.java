/*
 * Loads local demo expense-category data for the expense category card. The static parser is
 * shared by all instances and fetched lazily from ComponentManager, either by initData or by
 * loadExpenseCatelogData itself, so the static loader also works without an instance.
 * queryNewDemoData runs that loader on a background thread and passes the result, or null on
 * failure, to the listener on the main thread.
 */
package com.selravo.wjz.home.model;

import android.os.AsyncTask;

import com.selravo.wjz.home.base.contrast.ExpenseCatelogCardContrast;
import com.selravo.wjz.home.base.contrast.NewDemoContrast;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.home.entity.data.DemoJsonObj;
import com.selravo.wjz.home.entity.data.DemoJsonObjList;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.home.util.ComponentManager;
import com.selravo.wjz.home.util.api.INewDemoParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取本地演示数据 model实现
 */

public class NewDemoModelImpl implements NewDemoContrast.INewDemoModel {
    /**
     * Static, so one parser is reused by every instance and by the static loader.
     */
    private static INewDemoParser parser;

    @Override
    public void initData() {
        if (parser == null) {
            parser = ComponentManager.getInstance().getNewDemoParser();
        }
    }

    /**
     * Copies each demo row's category name and cash into an entity in list order, and takes the
     * total from the list object. A null row list gives an empty item list with the total still
     * set. Any exception while reading or copying, including a NullPointerException from a null
     * parser result, makes the method return null.
     */
    public static ExpenseCatelogDATA loadExpenseCatelogData(long sheetId) {
        if (parser == null) {
            parser = ComponentManager.getInstance().getNewDemoParser();
        }
        ExpenseCatelogDATA result;
        try {
            DemoJsonObjList demoJsonObjList =
                    parser.readDemoDataFromLocal(sheetId);
            result = new ExpenseCatelogDATA();
            List<ExpenseCatelogItemEntity> list = new ArrayList<>();
            double total_cash = demoJsonObjList.total_cash;
            List<DemoJsonObj> demoJsonObjs = demoJsonObjList.list;
            if (demoJsonObjs != null) {
                for (int i = 0; i < demoJsonObjs.size(); i++) {
                    DemoJsonObj demoJsonObj = demoJsonObjs.get(i);
                    ExpenseCatelogItemEntity entity = new ExpenseCatelogItemEntity();
                    entity.setCatelog_name(demoJsonObj.catelog_name);
                    entity.setTotal_cash(demoJsonObj.catelog_cash);
                    list.add(entity);
                }
            }
            result.setExpense_catelog_list(list);
            result.setTotal_cash(total_cash);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    @Override
    public void queryNewDemoData(final long sheetId,
                                 final ExpenseCatelogCardContrast
                                         .OnExpenseCatelogDataGetListener listener) {
        new AsyncTask<Void, Void, ExpenseCatelogDATA>() {
            @Override
            protected ExpenseCatelogDATA doInBackground(Void[] objects) {
                // loadData just forwards to the static loader with the captured sheetId; the
                // params are ignored.
                return loadData(objects);
            }

            @Override
            protected void onPostExecute(ExpenseCatelogDATA expenseCatelogDATA) {
                deliver(expenseCatelogDATA);
            }

            protected ExpenseCatelogDATA loadData(Void... params) {
                return loadExpenseCatelogData(sheetId);
            }

            protected void deliver(ExpenseCatelogDATA data) {
                // A null result is still delivered; only a null listener is skipped.
                if (listener != null) {
                    listener.onExpenseCatelogDataGet(data);
                }
            }
        }.execute();
    }
}
