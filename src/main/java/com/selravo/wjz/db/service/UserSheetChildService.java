/*
 * Keeps the children of a sheet in the user_sheet_child table through greenDAO and builds the
 * per-child summaries shown for travel, borrowing and investment sheets. Renames, info edits and
 * finished edits load one row by id, change it, and turn a sync status of 9 into 1 so the row
 * falls again under the below-9 filter of getUnsyncedChildren. Soft deletes keep the row but set
 * status -1, which the display lists drop with a status above -1 filter. The summary builders list
 * the current sheet's children, ask UserBillService for each child's sums, and the two date-keyed
 * ones group the results in a LinkedHashMap under a yyyyMMdd key of a timestamp. A hard delete
 * removes the child's bills before the child row.
 */
package com.selravo.wjz.db.service;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetChildDbDao;
import com.selravo.wjz.greendao.UserSheetChildDbDao.Properties;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class UserSheetChildService extends BaseService<UserSheetChildDbDao> {
    /**
     * Fetched from the shared Builder registry, keyed by the DAO class, and cast to this type.
     */
    public static UserSheetChildService getInstance() {
        return (UserSheetChildService) Builder.instance.getService(UserSheetChildDbDao.class);
    }

    public UserSheetChildService(UserSheetChildDbDao service) {
        super(service, "user_sheet_child");
    }

    /**
     * insertOrReplace writes a new row or overwrites the row with the same key, and returns that
     * row's id.
     */
    public synchronized long saveChild(UserSheetChildDb bill) {
        return getDao().insertOrReplace(bill);
    }

    /**
     * All rows go in one transaction; a row whose id already exists is replaced rather than
     * duplicated.
     */
    public void saveChildren(List<UserSheetChildDb> children) {
        getDao().insertOrReplaceInTx(children);
    }

    /**
     * Every entity must already carry an id; all updates run in one transaction.
     */
    public synchronized void updateChildren(List<UserSheetChildDb> children) {
        getDao().updateInTx(children);
    }

    public void renameChild(long sheetChildId, String name) {
        // The id is the key, so at most one row matches; an unknown id leaves the table untouched.
        UserSheetChildDb bill = getDao().queryBuilder().where(Properties.Id.eq(Long.valueOf(sheetChildId)), new WhereCondition[0]).build().unique();
        if (bill != null) {
            bill.setName(name);
            // A row at sync status 9 is set back to 1 so the below-9 filter of getUnsyncedChildren
            // picks it up again; any other sync status is left as it is.
            if (bill.getSyncstatus() == 9) {
                bill.setSyncstatus(1);
            }
            getDao().update(bill);
        }
    }

    public void updateChildInfo(long sheetChildId, String bgImage, String name, long updated) {
        UserSheetChildDb bill = getDao().queryBuilder().where(Properties.Id.eq(Long.valueOf(sheetChildId)), new WhereCondition[0]).build().unique();
        if (bill != null) {
            bill.setName(name);
            // A null or empty image keeps the current background, while the name and updated time
            // are written in every case.
            if (StringUtil.isNotEmpty(bgImage)) {
                bill.setBg_image(bgImage);
            }
            bill.setUpdated(updated);
            if (bill.getSyncstatus() == 9) {
                bill.setSyncstatus(1);
            }
            getDao().update(bill);
        }
    }

    public UserSheetChildDb getEarliestChild(long sheetId) {
        // Oldest child of the sheet by Created, soft-deleted ones included; null when the sheet
        // has no children.
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(Long.valueOf(sheetId)), new WhereCondition[0]).orderAsc(Properties.Created).limit(1).unique();
    }

    public void deleteChild(long sheetChildId) {
        // The child's bills are deleted before the child row itself.
        UserBillService.getInstance().deleteBillsByChild(sheetChildId);
        // Deletes straight in SQL; entity objects already loaded for this id stay in the session
        // cache.
        getDao().queryBuilder().where(Properties.Id.eq(Long.valueOf(sheetChildId)), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void purgeChildrenBySheet(long sheetId) {
        // Removes every child row of the sheet in SQL and leaves their bills alone;
        // UserSheetService.deleteSheet removes bills in its own call.
        getDao().queryBuilder().where(Properties.User_sheet_id.eq(Long.valueOf(sheetId)), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void softDeleteChildrenBySheet(long sheetId) {
        // The session is cleared before the query so the list is read again rather than taken from
        // loaded entities.
        clearSession();
        List<UserSheetChildDb> list = getDao().queryBuilder().where(Properties.User_sheet_id.eq(Long.valueOf(sheetId)), new WhereCondition[0]).build().list();
        if (list != null && list.size() > 0) {
            for (UserSheetChildDb bill : list) {
                // A sync status of 0 is kept and any other value becomes -1; status -1 takes the
                // row out of the status above -1 filters of the list reads.
                if (bill.getSyncstatus() != 0) {
                    bill.setSyncstatus(-1);
                }
                bill.setStatus(-1);
            }
            // The whole changed list is written back in one transaction.
            saveChildren(list);
        }
    }

    public void softDeleteChild(long sheetChildId) {
        UserSheetChildDb bill = getDao().queryBuilder().where(Properties.Id.eq(Long.valueOf(sheetChildId)), new WhereCondition[0]).build().unique();
        if (bill != null) {
            // Here only a sync status of 9 becomes -1; other sync statuses are kept, unlike the
            // per-sheet soft delete.
            if (bill.getSyncstatus() == 9) {
                bill.setSyncstatus(-1);
            }
            bill.setStatus(-1);
            getDao().update(bill);
        }
    }

    public void updateFinished(long sheetChildId, int finished) {
        UserSheetChildDb bill = getDao().queryBuilder().where(Properties.Id.eq(Long.valueOf(sheetChildId)), new WhereCondition[0]).build().unique();
        if (bill != null) {
            // Same re-sync step as in renameChild before the finished flag is written.
            if (bill.getSyncstatus() == 9) {
                bill.setSyncstatus(1);
            }
            bill.setFinished(finished);
            getDao().update(bill);
        }
    }

    public List<UserSheetChildDb> getActiveChildren(long sheetId) {
        // Children of the sheet that are not soft-deleted, in database order.
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(Long.valueOf(sheetId)), Properties.Status.gt(Integer.valueOf(-1))).list();
    }

    public List<UserSheetChildDb> getSheetChildren(long sheetId) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(Long.valueOf(sheetId)), Properties.Status.gt(Integer.valueOf(-1))).list();
    }

    public List<TravelSheetChildModel> buildTravelChildModels(int currentYear) {
        // Clearing the DAO session drops loaded entities so the children and the bill sums below
        // come from the current rows.
        getDaoSession().clear();
        List<TravelSheetChildModel> models = new ArrayList();
        // Children of the current sheet, newest Created first, so the models come out in that
        // order.
        List<UserSheetChildDb> sheetChildDBs = getChildList(currentYear);
        int size = sheetChildDBs.size();
        for (int i = 0; i < size; i++) {
            TravelSheetChildModel travelModel = new TravelSheetChildModel();
            UserSheetChildDb child = sheetChildDBs.get(i);
            long userSheetChildId = child.getId();
            travelModel.setSheet_child_id(userSheetChildId);
            travelModel.setUid(child.getUid());
            travelModel.setName(child.getName());
            travelModel.setPic(child.getBg_image());
            travelModel.setFinished(child.getFinished());
            // The model's start and end are the child's own bill span and stay so when a year is
            // given; only the sums below switch to the year range.
            long startTime = UserBillService.getInstance().getMinCashTime(userSheetChildId);
            long endTime = UserBillService.getInstance().getMaxSyncedCashTime(userSheetChildId);
            travelModel.setStartTime(startTime);
            travelModel.setEndTime(endTime);
            // A given year narrows the totals to that year's range
            if (currentYear > 0) {
                startTime = DateHelper.getYearStartDate(currentYear).getTime();
                endTime = DateHelper.getYearEndDate(currentYear).getTime();
            }
            // The expense total and the catalog list share one range: with currentYear 0 or less
            // it is the span from the first bill to the last synced bill, otherwise the year's
            // start and end dates.
            travelModel.setCostAll(UserBillService.getInstance().sumChildExpense(userSheetChildId, startTime, endTime));
            travelModel.setLists(UserBillService.getInstance().getTopCatelogCosts(userSheetChildId, startTime, endTime));
            models.add(travelModel);
        }
        return models;
    }

    /**
     * Gives the same sums as one entry of buildTravelChildModels, always over the child's own bill
     * span; only the times, the total and the list are set, not the id, name or picture.
     */
    public TravelSheetChildModel buildTravelChildModel(long userSheetChildId) {
        TravelSheetChildModel travelModel = new TravelSheetChildModel();
        long startTime = UserBillService.getInstance().getMinCashTime(userSheetChildId);
        long endTime = UserBillService.getInstance().getMaxSyncedCashTime(userSheetChildId);
        travelModel.setStartTime(startTime);
        travelModel.setEndTime(endTime);
        travelModel.setCostAll(UserBillService.getInstance().sumChildExpense(userSheetChildId, startTime, endTime));
        travelModel.setLists(UserBillService.getInstance().getTopCatelogCosts(userSheetChildId, startTime, endTime));
        return travelModel;
    }

    public LinkedHashMap<String, List<BorrowingBillClass>> getBorrowingBillsByDate() {
        Cursor cursor = null;
        LinkedHashMap<String, List<BorrowingBillClass>> models = new LinkedHashMap();
        // The sheet id is joined into the SQL text; rows need status above -1, rows that share a
        // created value fold into one, and the newest come first.
        String sql = "select id,name,bg_image,created,finished from user_sheet_child  where user_sheet_id=" + getSheetId() + " and status>-1 " + " group by created order by created desc;";
        try {
            List<BorrowingBillClass> allBorrowingBills = new ArrayList();
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            // moveToFirst and a counted loop of moveToNext visit each row once; with zero rows the
            // loop does not run and the map stays empty.
            int cursorCount = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < cursorCount; i++) {
                BorrowingBillClass billModel = new BorrowingBillClass();
                billModel.setId(cursor.getLong(0));
                billModel.setMemberName(cursor.getString(1));
                billModel.setBg_image(cursor.getString(2));
                billModel.setCreated(cursor.getLong(3));
                billModel.setFinished(cursor.getInt(4));
                // isJieru picks the flag handed to all three sums; the primary sum fills amount,
                // the secondary benjin and the tertiary lixi.
                if (billModel.isJieru()) {
                    billModel.setBenjin(UserBillService.getInstance().sumChildSecondaryCash(true, billModel.getId()));
                    billModel.setAmount(UserBillService.getInstance().sumChildPrimaryCash(true, billModel.getId()));
                    billModel.setLixi(UserBillService.getInstance().sumChildTertiaryCash(true, billModel.getId()));
                } else {
                    billModel.setBenjin(UserBillService.getInstance().sumChildSecondaryCash(false, billModel.getId()));
                    billModel.setAmount(UserBillService.getInstance().sumChildPrimaryCash(false, billModel.getId()));
                    billModel.setLixi(UserBillService.getInstance().sumChildTertiaryCash(false, billModel.getId()));
                }
                allBorrowingBills.add(billModel);
                cursor.moveToNext();
            }
            // Group the bills by their creation day
            int billSize = allBorrowingBills.size();
            // Keys are the created day as yyyyMMdd, so two bills made on the same day share one
            // list; the LinkedHashMap keeps keys in first-seen order, which follows the
            // newest-first query.
            for (int i = 0; i < billSize; i++) {
                BorrowingBillClass billModel = allBorrowingBills.get(i);
                String dateKey = DateHelper.formatTime(billModel.getCreated(), "yyyyMMdd");
                if (models.get(dateKey) == null) {
                    List<BorrowingBillClass> temp = new ArrayList();
                    temp.add(billModel);
                    models.put(dateKey, temp);
                } else {
                    ((List) models.get(dateKey)).add(billModel);
                }
            }
            return models;
        } catch (Exception e) {
            e.printStackTrace();
            return models;
        } finally {
            // The cursor is closed on every path, the returns in try and catch included.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public LinkedHashMap<String, List<InvestmentCostIncomeClass>> getInvestmentsByDate(int year) {
        int j;
        LinkedHashMap<String, List<InvestmentCostIncomeClass>> models = new LinkedHashMap();
        List<UserSheetChildDb> sheetChildDbs = getChildList(year);
        int size = sheetChildDbs.size();
        List<InvestmentCostIncomeClass> allInvestmentModels = new ArrayList();
        // Both bounds stay 0 when year is 0 or less; otherwise the year's start and end dates
        // bound the sums.
        long startTime = 0;
        long endTime = 0;
        if (year > 0) {
            startTime = DateHelper.getYearStartDate(year).getTime();
            endTime = DateHelper.getYearEndDate(year).getTime();
        }
        for (j = 0; j < size; j++) {
            UserSheetChildDb child = sheetChildDbs.get(j);
            InvestmentCostIncomeClass investmentCostIncomeModel = new InvestmentCostIncomeClass();
            investmentCostIncomeModel.setName(child.getName());
            investmentCostIncomeModel.setUser_sheet_child_id(child.getId());
            investmentCostIncomeModel.setTime(child.getUpdated());
            // The last argument picks the side: false fills income and true fills cost.
            investmentCostIncomeModel.setIncome(UserBillService.getInstance().sumCashByFilter(child.getId(), startTime, endTime, false));
            investmentCostIncomeModel.setCost(UserBillService.getInstance().sumCashByFilter(child.getId(), startTime, endTime, true));
            allInvestmentModels.add(investmentCostIncomeModel);
        }
        int investmentTotal = allInvestmentModels.size();
        for (j = 0; j < investmentTotal; j++) {
            InvestmentCostIncomeClass investmentCostIncomeClass = allInvestmentModels.get(j);
            // Grouped by the child's Updated day, not its Created time; key order is first-seen
            // order over getChildList's newest-created-first list.
            String dateKey = DateHelper.formatTime(investmentCostIncomeClass.getTime(), "yyyyMMdd");
            if (models.get(dateKey) == null) {
                List<InvestmentCostIncomeClass> temp = new ArrayList();
                temp.add(investmentCostIncomeClass);
                models.put(dateKey, temp);
            } else {
                ((List) models.get(dateKey)).add(investmentCostIncomeClass);
            }
        }
        return models;
    }

    public UserSheetChildDb getChildById(long sheetChildId) {
        // Null when no row has this id.
        return getDao().queryBuilder().where(Properties.Id.eq(Long.valueOf(sheetChildId)), new WhereCondition[0]).unique();
    }

    public List<UserSheetChildDb> getUnsyncedChildren(long sheetId) {
        // Current user's children of one sheet below sync status 9; soft-deleted rows are
        // included.
        return getDao().queryBuilder().where(Properties.Uid.eq(Long.valueOf(getUid())), Properties.Syncstatus.lt(Integer.valueOf(9)), Properties.User_sheet_id.eq(Long.valueOf(sheetId))).list();
    }

    public List<UserSheetChildDb> getChildList(int year) {
        List<WhereCondition> conditions = new ArrayList();
        conditions.add(Properties.Status.gt(Integer.valueOf(-1)));
        // Children of the sheet from getSheetId() with status above -1, newest Created first.
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(Long.valueOf(getSheetId())), conditions.toArray(new WhereCondition[conditions.size()])).orderDesc(Properties.Created).list();
    }

    @Override
    public long getLatestUpdated(long time) {
        // Sync status above 0 or below 0, that is any nonzero sync status.
        WhereCondition conn = getDao().queryBuilder().or(Properties.Syncstatus.gt(Integer.valueOf(0)), Properties.Syncstatus.lt(Integer.valueOf(0)));
        // The argument is matched against User_sheet_id; the newest Updated among the matching
        // rows is returned, or 0 when none match.
        UserSheetChildDb sheetChildDb = getDao().queryBuilder().where(Properties.User_sheet_id.eq(Long.valueOf(time)), conn).orderDesc(Properties.Updated).limit(1).unique();
        return sheetChildDb == null ? 0 : sheetChildDb.getUpdated();
    }
}
