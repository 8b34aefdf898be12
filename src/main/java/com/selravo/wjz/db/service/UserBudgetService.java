/*
 * Reads and writes budget rows in the wjz_user_budget table through greenDAO, with deletion done
 * softly by setting status -1, which is why almost every lookup filters on status > -1. Single-row
 * lookups collect WhereConditions, order by updated descending and keep one row, so when several
 * rows match, the newest wins. When a write touches an existing row, syncstatus 9 drops back to 1,
 * and the pending-sync queries return rows with syncstatus below 9, so local edits show up in the
 * next sync. A child id of zero means the sheet-wide budget, stored as a null user_sheet_child_id.
 */
package com.selravo.wjz.db.service;

import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserBudgetDbDao;
import com.selravo.wjz.greendao.UserBudgetDbDao.Properties;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 预算表
 */
public class UserBudgetService extends BaseService<UserBudgetDbDao> {

    public UserBudgetService(UserBudgetDbDao userBudgetDbDao) {
        super(userBudgetDbDao, "wjz_user_budget");
    }

    public static UserBudgetService getInstance() {
        return (UserBudgetService)Builder.instance.getService(UserBudgetDbDao.class);
    }

    public synchronized long saveBudget(final UserBudgetDb budgetDb){
        // insertOrReplace writes by primary key, overwriting any row with the same id, and returns
        // the row id.
        return getDao().insertOrReplace(budgetDb);
    }

    public synchronized void saveBudgets(final List<UserBudgetDb> budgets){
        // All rows are written in one transaction, each replacing any row with a matching id.
        getDao().insertOrReplaceInTx(budgets);
    }

    public synchronized void updateBudget(final UserBudgetDb budgetDb){
        getDao().update(budgetDb);
    }

    /**
     * Updates the child's newest live monthly budget (type 1, sheet_budget_type 1) in the current
     * sheet, or creates one when none exists.
     */
    public double upsertBudget(long childId, int budget_status, double budgets) {
        UserBudgetDb userBudgetDb = findByChildId(childId);
        double budget  = 0;
        if (userBudgetDb != null) {
            userBudgetDb.setStatus(budget_status);
            userBudgetDb.setUpdated(System.currentTimeMillis());
            // A row at syncstatus 9 goes back to 1 so findPendingSync (syncstatus < 9) picks it up
            // again; any other value is kept, so a row still at 0 stays 0.
            if (userBudgetDb.getSyncstatus() == 9)
                userBudgetDb.setSyncstatus(1);
            // On this path the amount is stored as given, negatives included, and the returned
            // budget stays at its initial 0.
            userBudgetDb.setBudget(budgets);
            getDao().update(userBudgetDb);
        }else {
            UserBudgetDb budgetDb = new UserBudgetDb();
            budgetDb.setStatus(budget_status);
            budgetDb.setBudget(budgets);
            // New rows clamp negatives: budgets -5 stores 0 and returns 0, while budgets 120
            // stores and returns 120.
            if (budgets < 0){
                budgetDb.setBudget(0d);
            }else budgetDb.setBudget(budgets);
            budget = budgetDb.getBudget();
            // The id is generated here rather than by the database; insertOrReplace would
            // overwrite a row that already had the same id.
            long budgetId = WjzUtil.generateRandomId();
            budgetDb.setId(budgetId);
            budgetDb.setUid(UserInfoUtil.getInstance().getUid());
            budgetDb.setUser_sheet_id(PresenterController.getInstance().getSheetId());
            // A zero child id is stored as null, the form that findByChildId and getBySheetId
            // match with isNull.
            budgetDb.setUser_sheet_child_id(childId == 0 ? null : childId);
            budgetDb.setCreated(System.currentTimeMillis());
            budgetDb.setUpdated(System.currentTimeMillis());
            budgetDb.setType_id(null);
            // Type 1, sheet_budget_type 1 and a null time make this the row kind that
            // findByChildId reads back on the next call.
            budgetDb.setType(1);
            budgetDb.setSheet_budget_type(1);
            budgetDb.setTime(null);
            saveBudget(budgetDb);
        }
        return budget;
    }

    /**
     * Sets the status on the child's newest live monthly budget and returns its amount; if there
     * is none, it creates a zero budget with that status and returns 0.
     */
    public double updateStatusAndGetBudget(long childId, int _status){
        UserBudgetDb userBudgetDb = findByChildId(childId);
        double budget = 0;
        if (userBudgetDb != null){
            userBudgetDb.setStatus(_status);
            userBudgetDb.setUpdated(System.currentTimeMillis());
            if (userBudgetDb.getSyncstatus() == 9)
                userBudgetDb.setSyncstatus(1);
            getDao().update(userBudgetDb);
            // The amount is read after the update and is not changed here, so the caller gets the
            // stored value.
            budget = userBudgetDb.getBudget();
        }else {
            UserBudgetDb budgetDb = new UserBudgetDb();
            budgetDb.setStatus(_status);
            // The new row starts at syncstatus 0, which the mark-deleted methods leave unchanged.
            budgetDb.setSyncstatus(0);
            budgetDb.setBudget(new Double(0));
            budget = 0;
            long budgetId = WjzUtil.generateRandomId();
            budgetDb.setId(budgetId);
            budgetDb.setUid(UserInfoUtil.getInstance().getUid());
            budgetDb.setUser_sheet_id(PresenterController.getInstance().getSheetId());
            budgetDb.setUser_sheet_child_id(childId == 0 ? null : childId);
            budgetDb.setCreated(System.currentTimeMillis());
            budgetDb.setUpdated(System.currentTimeMillis());
            budgetDb.setType_id(null);
            budgetDb.setType(1);
            budgetDb.setSheet_budget_type(1);
            budgetDb.setTime(null);
            saveBudget(budgetDb);
        }
        return budget;
    }

    /**
     * 删除当前用户在该账本下的预算
     */
    public synchronized void deleteBySheetId(long sheetId) {
        // Physically removes every row of the current uid in the sheet;
        // executeDeleteWithoutDetachingEntities leaves entity objects that are already loaded in
        // greenDAO's identity scope.
        getDao().queryBuilder()
                .where(Properties.Uid.eq(getUid()), Properties.User_sheet_id.eq(sheetId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 将当前用户在该账本下的预算标记为删除
     */
    public synchronized void markDeletedBySheetId(long sheetId) {
        clearSession();
        List<UserBudgetDb> list = getDao().queryBuilder()
                .where(Properties.Uid.eq(getUid()), Properties.User_sheet_id.eq(sheetId)).build().list();
        if (null != list && list.size() > 0) {
            for (UserBudgetDb db : list) {
                // Rows still at syncstatus 0 keep 0 and any other value becomes -1; status -1 on
                // every row hides them from the status > -1 lookups.
                if (db.getSyncstatus() != 0) {
                    db.setSyncstatus(-1);
                }
                db.setStatus(-1);
            }
            // The modified rows are written back in one transaction through saveBudgets.
            saveBudgets(list);
        }
    }

    /**
     * Returns the newest live type 2 row for this type id in the current sheet and uid, or null.
     */
    public synchronized UserBudgetDb findByTypeId(long typeId) {
        clearSession();
        List<WhereCondition> propertyList = new ArrayList<>();
        propertyList.add(Properties.Uid.eq(getUid()));
        propertyList.add(Properties.User_sheet_id.eq(getSheetId()));
        propertyList.add(Properties.Type_id.eq(typeId));
        propertyList.add(Properties.Type.eq(2));
        // limit(1) keeps greenDAO's unique() from throwing when several rows match.
        return getDao().queryBuilder()
                .where(Properties.Status.gt(-1), propertyList.toArray(new WhereCondition[propertyList.size()]))
                .orderDesc(Properties.Updated).limit(1).unique();
    }

    /**
     * There is no status filter, so soft-deleted rows with syncstatus -1 are returned along with
     * the rest.
     */
    public synchronized List<UserBudgetDb> findPendingSync(long sheetId) {
        clearSession();
        return getDao().queryBuilder().where(Properties.Uid.eq(getUid()), Properties.Syncstatus.lt(9),
                Properties.User_sheet_id.eq(sheetId)).list();
    }

    @Override
    public long getLatestUpdated(long sheetId){
        clearSession();
        // The or of > 0 and < 0 means syncstatus != 0; with no uid filter, the newest such row of
        // any user in the sheet decides the result, and 0 is returned when there is none.
        WhereCondition alias = getDao().queryBuilder()
                .or(Properties.Syncstatus.gt(0), Properties.Syncstatus.lt(0));
        UserBudgetDb userBudgetDb = getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId), alias)
                .orderDesc(Properties.Updated).limit(1).unique();
        return userBudgetDb == null ? 0 : userBudgetDb.getUpdated();
    }

    /**
     * Narrows the same syncstatus != 0 rule to one child (0 means null) and one time value, with
     * no status or type filter.
     */
    public long getLatestUpdated(long sheetId, long userMemberId, long typeId, String time){
        clearSession();
        WhereCondition alias = Properties.Syncstatus.notEq(0);
        List<WhereCondition> whereConditions = new ArrayList<>();
        whereConditions.add(Properties.User_sheet_id.eq(sheetId));
        if (userMemberId == 0)
            whereConditions.add(Properties.User_sheet_child_id.isNull());
        else whereConditions.add(Properties.User_sheet_child_id.eq(userMemberId));
        whereConditions.add(Properties.Time.eq(time));
        WhereCondition[] extras = new WhereCondition[whereConditions.size()];
        whereConditions.toArray(extras);
        UserBudgetDb userBudgetDb = getDao().queryBuilder()
                .where(alias, extras).orderDesc(Properties.Updated).limit(1).unique();
        return userBudgetDb == null ? 0 : userBudgetDb.getUpdated();
    }

    /**
     * Uses the scope of the narrower getLatestUpdated, but returns every row with syncstatus below
     * 9, deleted ones included.
     */
    public synchronized List<UserBudgetDb> findPendingByTime(long sheetId, long userMemberId, long typeId, String time) {
        clearSession();
        WhereCondition alias = Properties.Syncstatus.lt(9);
        List<WhereCondition> whereConditions = new ArrayList<>();
        whereConditions.add(Properties.User_sheet_id.eq(sheetId));
        if (userMemberId == 0)
            whereConditions.add(Properties.User_sheet_child_id.isNull());
        else whereConditions.add(Properties.User_sheet_child_id.eq(userMemberId));
        whereConditions.add(Properties.Time.eq(time));
        WhereCondition[] extras = new WhereCondition[whereConditions.size()];
        whereConditions.toArray(extras);
        return getDao().queryBuilder().where(alias, extras).list();
    }

    /**
     * Newest live type 1, sheet_budget_type 2 row for the given time in the current sheet; a child
     * id of 0 or below selects the sheet-wide row.
     */
    public UserBudgetDb findByChildAndTime(long childId,String time){
        clearSession();
        List<WhereCondition> propertyList = new ArrayList<>();
        propertyList.add(Properties.User_sheet_id.eq(getSheetId()));
        if (childId > 0)
            propertyList.add(Properties.User_sheet_child_id.eq(childId));
        else propertyList.add(Properties.User_sheet_child_id.isNull());
        propertyList.add(Properties.Time.eq(time));
        propertyList.add(Properties.Type.eq(1));
        propertyList.add(Properties.Sheet_budget_type.eq(2));
        return getDao().queryBuilder()
                .where(Properties.Status.gt(-1),propertyList.toArray(new WhereCondition[propertyList.size()])).orderDesc(Properties.Updated).limit(1).build().unique();
    }

    /**
     * Monthly budget without a time: this is the row that upsertBudget and
     * updateStatusAndGetBudget update or create.
     */
    public UserBudgetDb findByChildId(long childId){
        clearSession();
        List<WhereCondition> propertyList = new ArrayList<>();
        propertyList.add(Properties.User_sheet_id.eq(getSheetId()));
        if (childId > 0)
            propertyList.add(Properties.User_sheet_child_id.eq(childId));
        else propertyList.add(Properties.User_sheet_child_id.isNull());
        propertyList.add(Properties.Type.eq(1));
        propertyList.add(Properties.Sheet_budget_type.eq(1));
        return getDao().queryBuilder()
                .where(Properties.Status.gt(-1),propertyList.toArray(new WhereCondition[propertyList.size()])).orderDesc(Properties.Updated).limit(1).build().unique();
    }

    /**
     * The newest monthly budget of the whole sheet (no child), the same kind findByChildId reads.
     */
    public UserBudgetDb getBySheetId(long sheetId) {
        clearSession();
        // Same filter as findByChildId with a null child, except that the sheet comes from the
        // caller instead of getSheetId.
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId), Properties.User_sheet_child_id.isNull(),
                Properties.Type.eq(1), Properties.Sheet_budget_type.eq(1), Properties.Status.gt(-1))
                .orderDesc(Properties.Updated).limit(1).unique();
    }

    public UserBudgetDb findById(long id){
        clearSession();
        // Matches on id alone, with no status check, so deleted rows are returned too.
        return getDao().queryBuilder()
                .where(Properties.Id.eq(id)).limit(1).build().unique();
    }

    /**
     * With budgetType 2 this gives the same row as findByChildAndTime; with other values it
     * selects that sheet_budget_type.
     */
    public UserBudgetDb findByTimeAndBudgetType(long childId, String time, int budgetType) {
        clearSession();
        List<WhereCondition> propertyList = new ArrayList<>();
        propertyList.add(Properties.User_sheet_id.eq(getSheetId()));
        if (childId > 0)
            propertyList.add(Properties.User_sheet_child_id.eq(childId));
        else propertyList.add(Properties.User_sheet_child_id.isNull());
        propertyList.add(Properties.Time.eq(time));
        propertyList.add(Properties.Type.eq(1));
        propertyList.add(Properties.Sheet_budget_type.eq(budgetType));
        return getDao().queryBuilder()
                .where(Properties.Status.gt(-1),propertyList.toArray(new WhereCondition[propertyList.size()])).orderDesc(Properties.Updated).limit(1).build().unique();
    }
    /**
     * Same filter as findByChildAndTime, but the sheet is passed in and only exactly 0 means
     * sheet-wide, so a negative id is matched as stored.
     */
    public UserBudgetDb findBudget(long sheetId, long userMemberId, long typeId, String time) {
        clearSession();
        List<WhereCondition> whereConditions = new ArrayList<>();
        whereConditions.add(Properties.User_sheet_id.eq(sheetId));
        if (userMemberId == 0)
            whereConditions.add(Properties.User_sheet_child_id.isNull());
        else whereConditions.add(Properties.User_sheet_child_id.eq(userMemberId));
        whereConditions.add(Properties.Time.eq(time));
        whereConditions.add(Properties.Type.eq(1));
        whereConditions.add(Properties.Sheet_budget_type.eq(2));
        WhereCondition[] extras = new WhereCondition[whereConditions.size()];
        whereConditions.toArray(extras);
        return getDao().queryBuilder()
                .where(Properties.Status.gt(-1), extras).orderDesc(Properties.Updated).limit(1).build().unique();
    }

    /**
     * Every live type 1 row for the sheet and child, of any sheet_budget_type and time, in
     * database order.
     */
    public List<UserBudgetDb> findBudgets(long sheetId, long userMemberId, long typeId) {
        clearSession();
        List<WhereCondition> whereConditions = new ArrayList<>();
        whereConditions.add(Properties.User_sheet_id.eq(sheetId));
        if (userMemberId == 0)
            whereConditions.add(Properties.User_sheet_child_id.isNull());
        else whereConditions.add(Properties.User_sheet_child_id.eq(userMemberId));
        whereConditions.add(Properties.Type.eq(1));
        WhereCondition[] extras = new WhereCondition[whereConditions.size()];
        whereConditions.toArray(extras);
        return getDao().queryBuilder()
                .where(Properties.Status.gt(-1), extras).build().list();
    }

    /**
     * Same as findBudgets without the type filter, so rows of every type are returned.
     */
    public List<UserBudgetDb> findActiveBudgets(long sheetId, long userMemberId, long typeId) {
        clearSession();
        List<WhereCondition> whereConditions = new ArrayList<>();
        whereConditions.add(Properties.User_sheet_id.eq(sheetId));
        if (userMemberId == 0)
            whereConditions.add(Properties.User_sheet_child_id.isNull());
        else whereConditions.add(Properties.User_sheet_child_id.eq(userMemberId));
        WhereCondition[] extras = new WhereCondition[whereConditions.size()];
        whereConditions.toArray(extras);
        return getDao().queryBuilder()
                .where(Properties.Status.gt(-1), extras).build().list();
    }

    public void deleteById(long id) {
        // Physical delete by id alone, whatever the uid or status.
        getDao().queryBuilder().where(Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
