/*
 * Stores budget advice rows in "budget_advice" and decides which ones are currently visible. Begin
 * and end times are strings in "yyyy-MM-dd HH:mm:ss" form; they are turned into epoch milliseconds
 * and compared with the current clock. markRead depends on getUnreadAdvices to find matching
 * stored rows, and deleteExpired removes rows that are read or whose window has ended. Every
 * public method is synchronized on the service instance.
 */
package com.selravo.wjz.db.service;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.greendao.BudgetAdviceDbDao;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class BudgetAdviceService extends BaseService<BudgetAdviceDbDao> {

    public static BudgetAdviceService getInstance() {
        return (BudgetAdviceService) Builder.instance.getService(BudgetAdviceDbDao.class);
    }
    public BudgetAdviceService(BudgetAdviceDbDao budgetAdviceDbDao) {
        super(budgetAdviceDbDao, "budget_advice");
    }
    /**
     * insertOrReplace writes all rows in one transaction, so a row whose key already exists is
     * overwritten rather than duplicated.
     */
    public synchronized void saveAll(List<BudgetAdviceDb> adviceDbs) {
        getDao().insertOrReplaceInTx(adviceDbs.toArray(new BudgetAdviceDb[adviceDbs.size()]));
    }
    /**
     * Matches by advice_id, not by primary key: every unread row that is in its time window and
     * shares an advice_id with a passed advice is marked read. Both the passed objects and the
     * matched rows are then written back. Example: if two stored rows carry advice_id "A", passing
     * one advice "A" marks both.
     */
    public synchronized void markRead(BudgetAdviceDb... adviceDbs) {
        if(adviceDbs.length == 0)return;
        List<BudgetAdviceDb> unreaded = getUnreadAdvices();
        for (BudgetAdviceDb db : adviceDbs) {
            for(BudgetAdviceDb unread : unreaded) {
                if(db.getAdvice_id().equals(unread.getAdvice_id())){
                    db.setIsread(1);
                    unread.setIsread(1);
                }
            }
        }
        getDao().updateInTx(adviceDbs);

        getDao().updateInTx(unreaded.toArray(new BudgetAdviceDb[unreaded.size()]));
    }


    /**
     * Looks the row up by primary id; a row that is not stored counts as unread and returns false.
     */
    public synchronized boolean isRead(BudgetAdviceDb budgetAdviceDb) {
        BudgetAdviceDb db = getDao().queryBuilder()
                .where(BudgetAdviceDbDao.Properties.Id.eq(budgetAdviceDb.getId()))
                .limit(1).unique();
        return db != null && db.getIsread() == 1;
    }

    /**
     * Filters in two stages: the query keeps isread == 0, then a loop keeps rows whose window
     * contains now, including both ends. An advice whose end_time was one second ago is dropped.
     */
    public synchronized List<BudgetAdviceDb> getUnreadAdvices() {
        long currMill = System.currentTimeMillis();
        List<BudgetAdviceDb> ret = new ArrayList<>();
        List<BudgetAdviceDb> advices = getDao().queryBuilder().where(BudgetAdviceDbDao.Properties.Isread.eq(0))
                .list();
        for (BudgetAdviceDb adv : advices) {
            long begin = DateHelper.parseToMillis(adv.getBegin_time(),"yyyy-MM-dd HH:mm:ss");
            long end = DateHelper.parseToMillis(adv.getEnd_time(),"yyyy-MM-dd HH:mm:ss");
            if (currMill >= begin && currMill <= end) {
                ret.add(adv);
            }
        }
        return ret;
    }

    /**
     * Same window filter as getUnreadAdvices, but the query also matches the sheet id given as a
     * string.
     */
    public synchronized List<BudgetAdviceDb> getUnreadAdvicesBySheet(String sheetId) {
        long currMill = System.currentTimeMillis();
        List<BudgetAdviceDb> ret = new ArrayList<>();
        List<BudgetAdviceDb> advices = getDao().queryBuilder().where(BudgetAdviceDbDao.Properties.Isread.eq(0),
                BudgetAdviceDbDao.Properties.User_sheet_id.eq(sheetId))
                .list();
        for (BudgetAdviceDb adv : advices) {
            long begin = DateHelper.parseToMillis(adv.getBegin_time(),"yyyy-MM-dd HH:mm:ss");
            long end = DateHelper.parseToMillis(adv.getEnd_time(),"yyyy-MM-dd HH:mm:ss");
            if (currMill >= begin && currMill <= end) {
                ret.add(adv);
            }
        }
        return ret;
    }

    /**
     * Loads every row and deletes them one by one: read rows always go, and unread rows go once
     * their end time has passed. Rows whose window has not started yet are kept. The return value
     * is always true.
     */
    public synchronized boolean deleteExpired() {
        long end = System.currentTimeMillis();

        List<BudgetAdviceDb> all = getDao().queryBuilder().list();

        for (BudgetAdviceDb adv : all) {
            if(adv.getIsread() == 1){
                getDao().delete(adv);
            }else{
                long endTime = DateHelper.parseToMillis(adv.getEnd_time(),"yyyy-MM-dd HH:mm:ss");
                if (endTime < end) {
                    getDao().delete(adv);
                }
            }
        }

        return true;
    }
}
