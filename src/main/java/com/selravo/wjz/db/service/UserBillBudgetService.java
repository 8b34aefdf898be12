/*
 * Gives, for one sheet's bill budgets, the newest Updated value among rows whose sync status is
 * not 0.
 */
package com.selravo.wjz.db.service;

import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.greendao.UserBillBudgetDbDao;

import org.greenrobot.greendao.query.WhereCondition;

@Deprecated
public class UserBillBudgetService extends BaseService<UserBillBudgetDbDao> {

    public UserBillBudgetService(UserBillBudgetDbDao dao) {
        super(dao, "user_bill_budget");
    }

    @Override
    public long getLatestUpdated(long userSheetId) {
        // Two conditions combined with OR stand for "syncstatus != 0": rows with status 0 are left
        // out whatever their time.
        WhereCondition con = getDao().queryBuilder().or(UserBillBudgetDbDao.Properties.Syncstatus.gt(0), UserBillBudgetDbDao.Properties.Syncstatus.lt(0));
        // Example: for rows with updated 100 and syncstatus 0, and updated 90 and syncstatus 1,
        // the result is 90; with no matching rows it is 0.
        UserBillBudgetDb db = getDao().queryBuilder().where(UserBillBudgetDbDao.Properties.User_sheet_id.eq(userSheetId), con).orderDesc(UserBillBudgetDbDao.Properties.Updated).limit(1).unique();
        return db == null ? 0 : db.getUpdated();
    }
}
