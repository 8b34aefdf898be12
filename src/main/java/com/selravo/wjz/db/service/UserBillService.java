/*
 * Keeps the bill table for a greenDAO-backed ledger: it inserts, updates, soft-deletes (status -1)
 * and hard-deletes bill rows, and answers many read queries built as raw SQL strings or greenDAO
 * query builders. The reads cover sums, counts, breakdowns by category, member or sharing user,
 * day and month series, paged daily lists, and budget-versus-spend reports. Most reads are scoped
 * by the sheet from getSheetId() and often the user from getUid(), skip rows with status -1, and
 * pick expense (direction 0) or income (direction 1). The recurring time rule is BETWEEN when both
 * bounds are positive and end exceeds begin, cash_time >= begin when end is 0, and no time filter
 * otherwise. Methods that change rows are synchronized on the single instance that getInstance()
 * fetches from the base service builder.
 */
package com.selravo.wjz.db.service;

import android.database.Cursor;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.entity.SheetTotalExpenseEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.data.UniteAnalysisRepository;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.home.util.ComponentManager;
import com.selravo.wjz.logic.AnalysisHelper;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.database.Finance;
import com.selravo.wjz.model.database.MergeSheetInfo;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetCatelogNameIconCostClass;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VMonthCompareItem;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.picker.PhotoHelper;
import com.selravo.wjz.picker.task.FilePrefsManager;
import com.selravo.wjz.ui.view.WPieChartUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Inherits getDao, getDaoSession, getUid, getSheetId, getTableName and clearSession from
 * BaseService, bound to the bill DAO; many reads clear the session's entity cache first, so entity
 * queries that follow load rows from the table rather than reuse cached objects.
 */
public class UserBillService extends BaseService<UserBillDbDao> {

    public static final String logTag=UserBillService.class.getSimpleName();
    private int pageSize=20;
    /**
     * Queue for picture files to delete later. It is filled lazily by initFilePrefs, and
     * deletePicFiles checks it for null, so a missing manager just means no file cleanup.
     */
    private FilePrefsManager filePrefsManager;

    /**
     * Hands the DAO and the label "user_bill" to the base service, then fetches the file prefs
     * manager at once so deletePicFiles can queue files from the first delete on.
     */
    public UserBillService(UserBillDbDao dao) {
        super(dao, "user_bill");
        initFilePrefs();
    }

    /**
     * Fetches the manager only while the field is still null, so repeated calls keep the first
     * instance; if ComponentManager returns null, the field stays null and picture cleanup is
     * skipped.
     */
    private void initFilePrefs(){
        if(filePrefsManager==null){
            filePrefsManager= ComponentManager.getInstance().getFilePrefsManager();
        }
    }

    /**
     * Looks the service up by DAO class in the base builder and casts it. Every caller therefore
     * shares one instance, and the synchronized write methods all lock on that same object.
     */
    public static UserBillService getInstance() {
        return (UserBillService) BaseService.Builder.instance.getService(UserBillDbDao.class);
    }

    /**
     * Writes one entity, replacing any row with the same key, and returns the row id that greenDAO
     * reports.
     */
    public synchronized long insertOrReplaceBill(UserBillDb bill){
        return getDao().insertOrReplace(bill);
    }

    /**
     * Converts the list to an array so greenDAO writes every bill in one transaction, replacing
     * rows whose keys already exist; a null list throws before anything is written.
     */
    public synchronized void insertOrReplaceBills(final List<UserBillDb> bills) {
        getDao().insertOrReplaceInTx(bills.toArray(new UserBillDb[bills.size()]));
    }

    /**
     * Updates all given entities inside one transaction.
     */
    public synchronized void updateBills(final List<UserBillDb> bills) {
        getDao().updateInTx(bills);
    }

    /**
     * Soft-deletes one bill by id by setting status -1, which the status > -1 filters elsewhere
     * then skip while the row stays in the table. A bill whose syncstatus is not 0 also gets
     * syncstatus -1. A bill with syncstatus 0 keeps that value and has its local picture files
     * queued for deletion instead. An unknown id changes nothing.
     */
    public synchronized void markBillDeleted(final long billId) {
        // unique() yields null when no row has this id, which the null check below turns into a
        // no-op.
        UserBillDb billDb = getDao().queryBuilder().where(UserBillDbDao.Properties.Id.eq(billId)).build().unique();
        if (billDb != null) {
            if (billDb.getSyncstatus() != 0) {
                billDb.setSyncstatus(-1);
            }else{
                deletePicFiles(billDb.getPic());
            }
            billDb.setStatus(-1);
            getDao().update(billDb);
        }
    }

    private void deletePicFiles(String pics){
        if(filePrefsManager!=null&&!TextUtils.isEmpty(pics)){
            String[] picFiles=pics.split(",");
            if(picFiles.length>0){
                for(String picUrl:picFiles){
                    if(!TextUtils.isEmpty(picUrl)&&picUrl.startsWith("file://")){
                        String filePath=picUrl.replace("file://","");
                        if(PhotoHelper.isInLubanCacheDir(filePath)){
                            filePrefsManager.addFileToDelete(filePath);
                            LogUtil.tag(logTag).i("==> add delete file to prefs after delete bill"+filePath);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hard-deletes by id, and also requires a matching cid only when cid is positive; with cid 0
     * or below the id alone decides. Example: (12, 0) deletes row 12 whatever its cid, while (12,
     * 5) deletes it only if its cid is 5.
     */
    public synchronized void deleteBillsByIdAndCid(final long billId, final long cid) {
        WhereCondition condition = cid > 0 ? getDao().queryBuilder().and(UserBillDbDao.Properties.Id.eq(billId), UserBillDbDao.Properties.Cid.eq(cid)) : UserBillDbDao.Properties.Id.eq(billId);
        // The delete runs as SQL and leaves entities already cached in the DAO session in place,
        // so held objects keep existing in memory until the session is cleared.
        getDao().queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Hard-deletes only rows whose uid equals getUid() in that sheet; bills of other users in the
     * same sheet stay.
     */
    public synchronized void deleteBillsBySheet(final long syncId) {
        // Delete bills associated with the sheet
        getDao().queryBuilder().where(
                UserBillDbDao.Properties.Uid.eq(getUid()),
                UserBillDbDao.Properties.User_sheet_id.eq(syncId)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Clears the session so the loaded entities match the table, then soft-deletes every getUid()
     * bill of the sheet. status becomes -1 on each, syncstatus becomes -1 only where it was not 0,
     * and all are written back in one transaction. An empty result writes nothing.
     */
    public synchronized void markSheetBillsDeleted(final long syncId) {
        // Mark bills associated with the sheet as deleted
        clearSession();
        List<UserBillDb> list = getDao().queryBuilder().where(
                UserBillDbDao.Properties.Uid.eq(getUid()),
                UserBillDbDao.Properties.User_sheet_id.eq(syncId)
        ).build().list();
        if (list != null && list.size() > 0) {
            for (UserBillDb item : list) {
                if (item.getSyncstatus() != 0) {
                    item.setSyncstatus(-1);
                }
                item.setStatus(-1);
            }
            // Insert-or-replace on entities that were just loaded with their keys rewrites those
            // same rows.
            this.insertOrReplaceBills(list);
        }
    }

    /**
     * No uid or sheet condition is added, so rows of every user and every sheet that carry this
     * sub-sheet id are removed.
     */
    public synchronized void deleteBillsByChild(final long subSheetId) {
        // Delete bills associated with the sub-sheet
        getDao().queryBuilder().where(
                UserBillDbDao.Properties.User_sheet_child_id.eq(subSheetId)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Two plain SQL updates: the first sets status -1 on every row of the sub-sheet. Unlike
     * markSheetBillsDeleted no entities are loaded, so objects already cached in the session keep
     * their old values until reloaded.
     */
    public synchronized void markChildBillsDeleted(final long subSheetId) {
        // Mark bills associated with the sub-sheet as deleted
        getDao().getDatabase().execSQL("update " + getTableName() + " set status=-1 where user_sheet_child_id=" + subSheetId);
        // Only rows whose syncstatus is 9 get syncstatus -1; rows with any other syncstatus keep
        // it while still getting status -1 from the first statement.
        getDao().getDatabase().execSQL("update " + getTableName() + " set syncstatus=-1 where user_sheet_child_id=" + subSheetId + " and syncstatus=9;");
    }

    public synchronized void updateBill(final UserBillDb bill) {
        getDao().update(bill);
    }

    /**
     * Counts every row of the sheet, including rows with status -1 and rows of all users.
     */
    public long countBillsBySheet(final long syncId) {
        return getDao().queryBuilder().where(
                UserBillDbDao.Properties.User_sheet_id.eq(syncId)
        ).count();
    }


    /**
     * Returns one MergeSheetInfo per uid, in list order. The SQL prefix ends with "UID = ", and
     * each uid is appended to it to get the latest and earliest CREATED and the row count over
     * status > -1 rows in all sheets. The sheet count comes from UserSheetService.
     */
    public List<MergeSheetInfo> getMergeSheetInfos(List<Long> uids) {
        List<MergeSheetInfo> result = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("SELECT MAX(CREATED) endTime,MIN(CREATED) startTime,COUNT(1) billCount FROM ");
        stringBuffer.append(this.getTableName())
                .append(" WHERE STATUS > -1 ")
                .append(" AND UID = ");
        for (Long i : uids) {
            String sql = stringBuffer.toString() + i;
            MergeSheetInfo sheetInfo = new MergeSheetInfo();
            sheetInfo.setUid(i);

            // The sheet count is fetched separately from the bill query and stored only if the
            // aggregate row below is read.
            long sheetCount = UserSheetService.getInstance().countSheets(i);

            Cursor cursor = this.getDao().getDatabase().rawQuery(sql, null);
            // The aggregate without GROUP BY returns one row, so this loop body runs once; if no
            // row came back, the info would keep only its uid.
            while (cursor.moveToNext()) {
                long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                long statTime = cursor.getLong(cursor.getColumnIndex("startTime"));
                long billCount = cursor.getLong(cursor.getColumnIndex("billCount"));
                sheetInfo.setEndTime(endTime);
                sheetInfo.setStartTime(statTime);
                sheetInfo.setBillCount(billCount);
                sheetInfo.setSheetCount(sheetCount);
            }
            cursor.close();
            result.add(sheetInfo);
        }

        return result;
    }

    /**
     * Same aggregates as getMergeSheetInfos, narrowed to one uid and one sheet; unlike that
     * method, neither the uid nor a sheet count is stored on the result.
     */
    public MergeSheetInfo getMergeSheetInfo(long uid, long sheetId) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT MAX(CREATED) endTime,MIN(CREATED) startTime,COUNT(1) billCount FROM ")
                .append(this.getTableName())
                .append(" WHERE STATUS > -1 ")
                .append(" AND UID = ");
        sql.append(uid).append(" AND user_sheet_id = ").append(sheetId);

        MergeSheetInfo sheetInfo = new MergeSheetInfo();

        Cursor cursor = this.getDao().getDatabase().rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
            long statTime = cursor.getLong(cursor.getColumnIndex("startTime"));
            long billCount = cursor.getLong(cursor.getColumnIndex("billCount"));
            sheetInfo.setEndTime(endTime);
            sheetInfo.setStartTime(statTime);
            sheetInfo.setBillCount(billCount);
        }
        cursor.close();
        return sheetInfo;
    }

    /**
     * Sums cash for getUid() in getSheetId(), optionally one sub-sheet when subSheetId > 0.
     * Expense keeps direction 0 with baoxiao_had not 1; income keeps direction 1; status -1 rows
     * are excluded. Example: begin 1000 and end 2000 gives BETWEEN 1000 and 2000 inclusive, begin
     * 1000 and end 0 gives cash_time >= 1000, and begin 1000 with end 500 adds no time condition.
     * Read errors are printed and the method returns 0.
     */
    public double sumCashByRange(final long subSheetId, final long cashTimeBegin, final long cashTimeEnd, final boolean isExpense) {

        double totalCashSum = 0;
        // Clears the session cache; the raw query below reads the table directly either way.
        getDaoSession().clear();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ")
                .append(" SUM(").append(UserBillDbDao.Properties.Cash.columnName).append(") ")
                .append("FROM ").append(this.getTableName());

        sb.append(" where " + UserBillDbDao.Properties.Uid.columnName + " = "+this.getUid());
        sb.append(" and " + UserBillDbDao.Properties.User_sheet_id.columnName + " = "+this.getSheetId());

        if (subSheetId > 0) {
            sb.append(" and " + UserBillDbDao.Properties.User_sheet_child_id.columnName + " = "+subSheetId);
        }
        if (isExpense) {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + "=0");  //支出
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " <> 1");  //未报销
        } else {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + "=1");  //收入
        }
        if (cashTimeBegin > 0 && cashTimeEnd > 0 && cashTimeEnd > cashTimeBegin) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " BETWEEN  " + cashTimeBegin);
            sb.append(" and " + cashTimeEnd);
        } else if (cashTimeBegin > 0 && cashTimeEnd == 0) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " >=  " + cashTimeBegin);
        }

        sb.append(" and " + UserBillDbDao.Properties.Status.columnName + " > -1");

        // The query runs before the try, so an SQL error here reaches the caller instead of
        // turning into 0.
        Cursor cursor = this.getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        Log.logInfoWithTag("evenlog", " 总金额 " + sb.toString());

        try {
            // SUM without GROUP BY returns one row even when nothing matches; that row then holds
            // NULL rather than a number.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    totalCashSum = cursor.getDouble(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCashSum;
    }

    /**
     * 本期未结束子流水中 85（或 82）分类总额减去 84（或 87）分类总额
     *
     * @param primaryCatelog true 取 85 与 84，false 取 82 与 87
     */
    public double netCashBetween(boolean primaryCatelog, long beginMillis, long endMillis) {
        // Runs two separate queries over the same window and subtracts them; for example, totals
        // of 300 and 120 give 180. Each helper returns 0 when its own query fails, so one failure
        // leaves the other total alone in the result.
        return sumMainCatelogCash(primaryCatelog, beginMillis, endMillis) - sumCatelogCash84To87(primaryCatelog, beginMillis, endMillis);
    }

    /**
     * 查询本期未结束子流水中 85 或 82 分类的总额
     *
     * @param eq true 为 85，false 为 82
     */
    private double sumMainCatelogCash(boolean eq, long begin, long end) {

        double result = 0;
        Cursor cursor = null;
        // Joins each bill to its sub-sheet by id and by the same sheet id, so a bill counts only
        // when that sub-sheet row exists in the sheet, both rows have status > -1, and finished is
        // not 1. In SQL a NULL finished also fails the <> 1 test, so such sub-sheets are left out.
        String sql = "select sum(a.cash)from user_bill a,user_sheet_child b where a.user_sheet_child_id=b.id and b.user_sheet_id=a.user_sheet_id and a.user_sheet_id="
                + this.getSheetId() + " and b.finished<>1 and a.status>-1 and b.status>-1";

        if (eq) {
            sql += " and catelog1=85";
        } else {
            sql += " and catelog1=82";
        }
        if (begin > 0 && end > 0 && end > begin) {
            sql += " and " + UserBillDbDao.Properties.Cash_time.columnName + " BETWEEN  " + begin;
            sql += " and " + end;
        } else if (begin > 0 && end == 0) {
            sql += " and " + UserBillDbDao.Properties.Cash_time.columnName + " >=  " + begin;
        }

        try {
            cursor = this.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getDouble(0);
            }
            // The return inside try hands back the sum; the trailing return 0 is reached only
            // after a caught exception.
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 查询本期未结束子流水中 84 或 87 分类的总额
     *
     * @param eq true 为 84，false 为 87
     */
    private double sumCatelogCash84To87(boolean eq, long begin, long end) {

        double result = 0;
        Cursor cursor = null;
        // Same join, status and finished filters and time rule as sumMainCatelogCash, with the
        // time column qualified as a.cash_time.
        String sql = "select sum(a.cash)from user_bill a,user_sheet_child b where a.user_sheet_child_id=b.id and b.user_sheet_id=a.user_sheet_id and a.user_sheet_id="
                + this.getSheetId() + " and b.finished<>1 and a.status>-1 and b.status>-1";
        if (eq) {
            sql += " and catelog1=84";
        } else {
            sql += " and catelog1=87";
        }
        if (begin > 0 && end > 0 && end > begin) {
            sql += " and a.cash_time BETWEEN  " + begin;
            sql += " and " + end;
        } else if (begin > 0 && end == 0) {
            sql += " and a.cash_time >=  " + begin;
        }

        try {
            cursor = this.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getDouble(0);
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 计算子流水中 84 或 87 分类的总额
     *
     * @param eq         true 为 84，false 为 87
     * @param childSheet 子流水
     */
    public double sumChildPrimaryCash(boolean eq, long childSheet) {
        // Sums one sub-sheet's rows of getSheetId() for the chosen catelog1 value, joined to
        // user_sheet_child so the sub-sheet row must have status > -1. Unlike the period sums,
        // neither finished nor a time range is checked. Errors leave the result at 0.
        double result = 0;
        String sql = "select sum(a.cash) from user_bill a,user_sheet_child b where a.user_sheet_child_id=b.id and b.user_sheet_id=a.user_sheet_id and a.user_sheet_id="
                + this.getSheetId()
                + " and a.user_sheet_child_id=" + childSheet + " and a.status>-1 and b.status>-1";
        Cursor cursor = null;

        if (eq) {
            sql += " and a.catelog1 =84";
        } else {
            sql += " and a.catelog1 =87";
        }
        try {
            cursor = this.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getDouble(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 计算子流水中 85 或 82 分类的总额
     *
     * @param eq          true 为 85，false 为 82
     * @param parentSheet 子流水
     */
    public double sumChildSecondaryCash(boolean eq, long parentSheet) {
        // Same query as sumChildPrimaryCash with the other pair of catelog1 values; the parameter
        // is matched against user_sheet_child_id.
        double result = 0;
        String sql = "select sum(a.cash) from user_bill a,user_sheet_child b where a.user_sheet_child_id=b.id and b.user_sheet_id=a.user_sheet_id and a.user_sheet_id="
                + this.getSheetId()
                + " and a.user_sheet_child_id=" + parentSheet + "  and a.status>-1 and b.status>-1";
        Cursor cursor = null;

        if (eq) {
            sql += " and a.catelog1 =85";
        } else {
            sql += " and a.catelog1 =82";
        }
        try {
            cursor = this.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getDouble(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 计算子流水中 83 或 86 分类的总额
     *
     * @param eq          true 为 83，false 为 86
     * @param parentSheet 子流水
     */
    public double sumChildTertiaryCash(boolean eq, long parentSheet) {
        // Same query as sumChildPrimaryCash with a third pair of catelog1 values.
        double result = 0;
        String sql = "select sum(a.cash) from user_bill a,user_sheet_child b where a.user_sheet_child_id=b.id and b.user_sheet_id=a.user_sheet_id and a.user_sheet_id="
                + this.getSheetId()
                + " and a.user_sheet_child_id=" + parentSheet + "  and a.status>-1 and b.status>-1";
        Cursor cursor = null;

        if (eq) {
            sql += " and a.catelog1 =83";
        } else {
            sql += " and a.catelog1 =86";
        }
        try {
            cursor = this.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getDouble(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Same filters and time rule as sumCashByRange but without the uid condition, so bills of
     * every user in getSheetId() count. The session is cleared only when one exists.
     */
    public double sumCashByFilter(final long subSheetId, final long cashTimeBegin, final long cashTimeEnd, final boolean isExpense) {

        double totalCashSum = 0;

        if (this.getDaoSession() != null) {
            this.getDaoSession().clear();
        }
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ")
                .append(" SUM(").append(UserBillDbDao.Properties.Cash.columnName).append(") ")
                .append("FROM ").append(this.getTableName());
        sb.append(" where " + UserBillDbDao.Properties.User_sheet_id.columnName + " = "+this.getSheetId());

        if (subSheetId > 0) {
            sb.append(" and " + UserBillDbDao.Properties.User_sheet_child_id.columnName + " = "+subSheetId);
        }
        if (isExpense) {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + "=0");  //支出
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " <> 1");  //未报销
        } else {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + "=1");  //收入
        }
        if (cashTimeBegin > 0 && cashTimeEnd > 0 && cashTimeEnd > cashTimeBegin) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " BETWEEN  " + cashTimeBegin);
            sb.append(" and " + cashTimeEnd);
        } else if (cashTimeBegin > 0 && cashTimeEnd == 0) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " >=  " + cashTimeBegin);
        }

        sb.append(" and " + UserBillDbDao.Properties.Status.columnName + " > -1");

        // Reads through the DAO's database and runs before the try, so SQL errors reach the
        // caller.
        Cursor cursor = this.getDao().getDatabase().rawQuery(sb.toString(), null);
        Log.logInfoWithTag("evenlog", " 总金额 " + sb.toString());

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    totalCashSum = cursor.getDouble(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCashSum;
    }

    /**
     * userSheetId is used as given, not taken from the current sheet. getFinanceForUser passes the
     * sheet id that it is given (its uid parameter) here.
     */
    public double sumCashWithFilters(final long userSheetId, final long userSheetChildId, final long begin, final long end, final boolean isExpense,
                                     final List<Long> uidlist, final List<Long> cateloglist, final List<Long> memberlist, final List<Long> paylist, final String search_word, final Integer baoxiao_had, double minAmount,
                                     double maxAmount) {
        // Builds one SUM over the given sheet with the optional sub-sheet, direction and time
        // conditions, then ANDs on each non-empty id list, the search word and the amount range.
        // Read errors are printed and leave 0.
        double result = 0;
        getDaoSession().clear();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ")
                .append(" SUM(").append(UserBillDbDao.Properties.Cash.columnName).append(") ").append("FROM ").append(this.getTableName());
        sb.append(" where " + UserBillDbDao.Properties.User_sheet_id.columnName + " = " + userSheetId);
        if (userSheetChildId > 0) {
            sb.append(" and " + UserBillDbDao.Properties.User_sheet_child_id.columnName + " = " + userSheetChildId);
        }
        // For expense, a null baoxiao_had excludes rows with baoxiao_had 1. A value of 0 keeps
        // only rows with baoxiao_allow 1 and baoxiao_had 0. A value of 1 keeps only rows with
        // baoxiao_allow 1 and baoxiao_had 1. Any other value adds no reimbursement filter. Income
        // ignores baoxiao_had.
        if (isExpense) {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + "=0");  //支出
            if (baoxiao_had != null) {
                if (baoxiao_had == 0) {
                    sb.append(" and " + UserBillDbDao.Properties.Baoxiao_allow.columnName + "=1");
                    sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " = 0");
                } else if (baoxiao_had == 1) {
                    sb.append(" and " + UserBillDbDao.Properties.Baoxiao_allow.columnName + "=1");
                    sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " = 1");
                }
            } else {
                sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " <> 1");
            }

        } else {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + "=1");  //收入
        }
        if (begin > 0 && end > 0 && end > begin) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " BETWEEN  " + begin);
            sb.append(" and " + end);
        } else if (begin > 0 && end == 0) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " >=  " + begin);
        }

        sb.append(" and " + UserBillDbDao.Properties.Status.columnName + " > -1");

        //列表为空时不加该条件
        if (uidlist != null && uidlist.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < uidlist.size(); i++) {
                stringBuffer.append(" uid=" + String.valueOf(uidlist.get(i)) + " or");
            }
            sb.append(" and (" + stringBuffer.substring(0, stringBuffer.length() - 2) + ")");
        }
        if (cateloglist != null && cateloglist.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < cateloglist.size(); i++) {
                stringBuffer.append(" catelog1=" + String.valueOf(cateloglist.get(i)) + " or");
            }
            sb.append(" and (" + stringBuffer.substring(0, stringBuffer.length() - 2) + ")");
        }
        if (memberlist != null && memberlist.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < memberlist.size(); i++) {
                stringBuffer.append(" user_member_id=" + String.valueOf(memberlist.get(i)) + " or");
            }
            sb.append(" and (" + stringBuffer.substring(0, stringBuffer.length() - 2) + ")");
        }
        if (paylist != null && paylist.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < paylist.size(); i++) {
                stringBuffer.append(" user_pay_channel_id=" + String.valueOf(paylist.get(i)) + " or");
            }
            sb.append(" and (" + stringBuffer.substring(0, stringBuffer.length() - 2) + ")");
        }
        // The word is matched anywhere inside remark or content, and a % or _ inside it still acts
        // as a LIKE wildcard.
        if (StringUtil.isNotEmpty(search_word)) {
            // 转义单引号，避免拼接进 SQL 时出错
            String escapedWord = search_word.replace("'", "''");
            sb.append(" and ");
            sb.append("(remark like '%" + escapedWord + "%' or content like '%" + escapedWord + "%')");
        }
        // The amount bounds are always added and are inclusive at both ends, so callers cannot
        // turn them off; they are written as quoted literals.
        sb.append(" and " + "( cash >= '" + minAmount + "' and cash <='" + maxAmount + "')");
        Cursor cursor = this.getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        Log.logInfoWithTag("evenlog", " 总金额 " + sb.toString());

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = cursor.getDouble(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Groups getUid()'s bills in getSheetId() by catelog1, highest total first, using the same
     * direction, reimbursement and time rules as sumCashByRange. Columns are read by position: 0
     * count, 1 catelog1, 2 total. Each item is tagged with getUid().
     */
    public List<UserSheetInfoClass> getCategorySummaries(final long cashTimeBegin, final long cashTimeEnd, final boolean isExpense) {
        List<UserSheetInfoClass> listUsic = new ArrayList<>();
        this.getDaoSession().clear();

        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ").append("COUNT(1)cnt").append(",").append(UserBillDbDao.Properties.Catelog1.columnName).append(", SUM(").append(UserBillDbDao.Properties.Cash.columnName).append(")").append("AS total_cash")
                .append(" FROM ").append(this.getTableName());

        sb.append(" where " + UserBillDbDao.Properties.Uid.columnName + " = "+this.getUid());

        if (isExpense) {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + " = 0");
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " <> 1");
        } else {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + " = 1");
        }
        sb.append(" and " + UserBillDbDao.Properties.User_sheet_id.columnName + " = "+this.getSheetId());

        if (cashTimeBegin > 0 && cashTimeEnd > 0 && cashTimeEnd > cashTimeBegin) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " BETWEEN  " + cashTimeBegin);
            sb.append(" and " + cashTimeEnd);
        } else if (cashTimeBegin > 0 && cashTimeEnd == 0) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " >=  " + cashTimeBegin);
        }

        sb.append(" and " + UserBillDbDao.Properties.Status.columnName + " > -1")
                .append(" GROUP BY ").append(UserBillDbDao.Properties.Catelog1.columnName)
                .append(" order by total_cash DESC ");

        Cursor cursor = this.getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            // The loop walks exactly getCount() rows after moveToFirst; with zero groups it does
            // not run and the empty list is returned.
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                UserSheetInfoClass usic = new UserSheetInfoClass();
                usic.setCount(cursor.getInt(0));
                usic.setCatelog1(cursor.getLong(1));
                usic.setCash(cursor.getDouble(2));
                usic.setUid(getUid());
                cursor.moveToNext();
                listUsic.add(usic);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listUsic;
    }

    /**
     * Same grouping for all users of the sheet, optionally one sub-sheet, with a bill count per
     * category.
     */
    public List<UserSheetInfoClass> getCategorySummariesByChild(final long cashTimeBegin, final long cashTimeEnd, final long subSheetId, final boolean isExpense) {
        // Columns are read by position: 0 catelog1, 1 total, 2 direction, 3 count. Each item is
        // tagged with getUid() even though rows of all users are summed.
        List<UserSheetInfoClass> result = new ArrayList<>();
        this.getDaoSession().clear();

        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ").append(UserBillDbDao.Properties.Catelog1.columnName).append(", SUM(").append(UserBillDbDao.Properties.Cash.columnName).append(")").append(" AS total_cash, ").append(UserBillDbDao.Properties.Direction.columnName).append(", COUNT(1) cnt")
                .append(" FROM ").append(this.getTableName());

        sb.append(" where ");

        sb.append(UserBillDbDao.Properties.Status.columnName + " > -1");
        if (subSheetId > 0) {
            sb.append(" and " + UserBillDbDao.Properties.User_sheet_child_id.columnName + " = "+subSheetId);
        }

        if (isExpense) {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + " = 0");
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " <> 1");
        } else {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + " = 1");
        }
        sb.append(" and " + UserBillDbDao.Properties.User_sheet_id.columnName + " = "+this.getSheetId());

        if (cashTimeBegin > 0 && cashTimeEnd > 0 && cashTimeEnd > cashTimeBegin) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " BETWEEN  " + cashTimeBegin);
            sb.append(" and " + cashTimeEnd);
        } else if (cashTimeBegin > 0 && cashTimeEnd == 0) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " >=  " + cashTimeBegin);
        }
        sb.append(" GROUP BY ").append(UserBillDbDao.Properties.Catelog1.columnName)
                .append(" order by " + " total_cash DESC");

        Cursor cursor = this.getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                UserSheetInfoClass usic = new UserSheetInfoClass();
                usic.setCatelog1(cursor.getLong(0));
                usic.setCash(cursor.getDouble(1));
                usic.setDirection(cursor.getShort(2));
                usic.setCount(cursor.getInt(3));
                usic.setUid(getUid());
                cursor.moveToNext();
                result.add(usic);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;

    }

    /**
     * Left-joins bills to user_member and groups by the bill's member id, so bills whose member
     * has no user_member row still form a group; its NULL name becomes defaultMember. The WHERE
     * body comes from buildFilterClause plus the optional sub-sheet and uid clauses, and the uid
     * clause drops out when getUid() is 0 or less.
     */
    public List<UserCatelogNameIconCount> getMemberSummaries(long cashTimeBegin, long cashTimeEnd, long subSheetId, boolean isExpense, String defaultMember) {
        List<UserCatelogNameIconCount> result = new ArrayList<UserCatelogNameIconCount>();
        this.getDaoSession().clear();

        StringBuffer sb = new StringBuffer();
        // count(user_bill.user_member_id) skips NULLs, so a group of bills with no member id
        // reports a count of 0 while its sum still includes them.
        sb.append("select user_bill.user_member_id, user_member.name, count(user_bill.user_member_id) as bill_count, sum(user_bill.cash) as total_cash from user_bill left join user_member on user_bill.user_member_id = user_member.id").
                append( " where").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(childClause(subSheetId)).
                append(uidClause(getUid())).
                append(" group by user_bill.user_member_id").
                append(" order by total_cash desc");

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        UserCatelogNameIconCount ui;
        try {
            while (cursor.moveToNext()) {
                ui = new UserCatelogNameIconCount();
                long memberId = cursor.getLong(0);
                ui.setMemberId(cursor.getLong(0));
                String catalogName = cursor.getString(1);
                int icon= AnalysisHelper.Companion.getMemberIconRes(memberId);
                ui.setIconId(icon);
                if (TextUtils.isEmpty(catalogName))
                    catalogName = defaultMember;
                ui.setCatelogName(catalogName);
                ui.setCount(cursor.getInt(2));
                ui.setCash(cursor.getDouble(3));
                ui.setIsCost(isExpense);
                // Colours follow the row position in the total-descending result, so the largest
                // group gets the first pie colour.
                ui.setColor(WPieChartUtil.Companion.getPieColor(MyApplication.getInstance().getAppContext(), cursor.getPosition(), isExpense));
                ui.setType(UserCatelogNameIconCount.TYPE.MEMBER);
                result.add(ui);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Query category summaries within the specified range
     */
    public List<UserCatelogNameIconCount> getCatalogSummaries(long cashTimeBegin, long cashTimeEnd, long subSheetId, long uid, int color, boolean isExpense, String defaultCategory) {
        // Groups by catelog1 and resolves name and icon from the joined catalog row. Because
        // catalog.user_sheet_id is tested in WHERE rather than in the join, bills without a
        // catalog row of this sheet drop out despite the left join. The uid argument is used as
        // given and ignored when 0 or below, and every item gets the same colour.
        List<UserCatelogNameIconCount> result = new ArrayList<>();
        this.getDaoSession().clear();

        StringBuffer sb = new StringBuffer();
        sb.append("select catalog.catalog_id, catalog.name, catalog.icon_code, count(user_bill.id) as bill_count, sum(user_bill.cash) as total_cash from user_bill left join user_sheet_catalog as catalog on user_bill.catelog1 = catalog.catalog_id").
                append( " where").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(childClause(subSheetId)).
                append(uidClause(uid)).
                append(" and catalog.user_sheet_id = "+"'" + this.getSheetId() + "'").
                append(" group by user_bill.catelog1").
                append(" order by total_cash desc");

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        UserCatelogNameIconCount ui;
        try {
            // Result columns are looked up by name once, before the loop, and reused for every
            // row.
            int catelog_id_index = cursor.getColumnIndex("CATALOG_ID");
            int catalog_name_index = cursor.getColumnIndex("NAME");
            int icon_code_index = cursor.getColumnIndex("ICON_CODE");
            int bill_count_index = cursor.getColumnIndex("bill_count");
            int total_cash_index = cursor.getColumnIndex("total_cash");

            while (cursor.moveToNext()) {
                String catalogName = cursor.getString(catalog_name_index);
                ui = new UserCatelogNameIconCount();
                ui.setUId(uid);
                ui.setCatelogId(cursor.getLong(catelog_id_index));
                if (TextUtils.isEmpty(catalogName))
                    catalogName = defaultCategory;

                ui.setCatelogName(catalogName);

                String catalogIcon = cursor.getString(icon_code_index);
                ui.setCatelogIcon(catalogIcon);
                int icon = 0;
                icon = BillHelper.getCategoryIconRes(catalogIcon);
                ui.setIconId(icon);

                ui.setCount(cursor.getInt(bill_count_index));
                ui.setCash(cursor.getDouble(total_cash_index));
                ui.setIsCost(isExpense);
                ui.setColor(color);
                ui.setType(UserCatelogNameIconCount.TYPE.USER_CATEGORY);
                result.add(ui);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same join and grouping as getCatalogSummaries without any uid filter, returned as CATEGORY
     * BillGroups carrying the requested time range and the default name for rows without one.
     */
    public List<UniteAnalysisRepository.BillGroup> getCategoryGroups(long cashTimeBegin, long cashTimeEnd, long subSheetId, boolean isExpense, String defaultCategory) {
        List<UniteAnalysisRepository.BillGroup> result = new ArrayList<>();
        this.getDaoSession().clear();

        StringBuffer sb = new StringBuffer();
        sb.append("select catalog.catalog_id, catalog.icon_code, catalog.name, count(user_bill.id) as bill_count, sum(user_bill.cash) as total_cash from user_bill left join user_sheet_catalog as catalog on user_bill.catelog1 = catalog.catalog_id").
                append( " where").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(childClause(subSheetId)).
                append(" and catalog.user_sheet_id = "+"'" + this.getSheetId() + "'").
                append(" group by user_bill.catelog1").
                append(" order by total_cash desc");

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            int catelog_id_index = cursor.getColumnIndex("CATALOG_ID");
            int catalog_name_index = cursor.getColumnIndex("NAME");
            int icon_code_index = cursor.getColumnIndex("ICON_CODE");
            int bill_count_index = cursor.getColumnIndex("bill_count");
            int total_cash_index = cursor.getColumnIndex("total_cash");

            while (cursor.moveToNext()) {
                String catalogName = cursor.getString(catalog_name_index);
                if (TextUtils.isEmpty(catalogName))
                    catalogName = defaultCategory;

                // Colour by position in the total-descending order, as in getMemberSummaries.
                int color = WPieChartUtil.Companion.getPieColor(MyApplication.getInstance().getAppContext(), cursor.getPosition(), isExpense);

                UniteAnalysisRepository.BillGroup billGroup = new UniteAnalysisRepository.BillGroup(
                        UniteAnalysisRepository.BillGroup.TYPE.CATEGORY,
                        cursor.getLong(catelog_id_index),
                        cursor.getString(icon_code_index),
                        catalogName,
                        cursor.getDouble(total_cash_index),
                        cursor.getInt(bill_count_index),
                        color,
                        cashTimeBegin,
                        cashTimeEnd,
                        isExpense);
                result.add(billGroup);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Joins bills to user_sheet_share on uid and groups by the share row's uid. The share's
     * user_sheet_id must equal getSheetId() in WHERE, so only bills whose author has a share row
     * in this sheet count. The category filter applies only when catalogId > 0, the nickname falls
     * back to defaultCategory, and every item gets the given colour.
     */
    public List<UserCatelogNameIconCount> getShareSummaries(long cashTimeBegin, long cashTimeEnd, long subSheetId, long catalogId, int color, boolean isExpense, String defaultCategory) {
        List<UserCatelogNameIconCount> result = new ArrayList<>();
        this.getDaoSession().clear();

        StringBuffer sb = new StringBuffer();
        sb.append("select user_bill.uid, user_sheet_share.user_nick, user_sheet_share.user_head, count(user_bill.id) as bill_count,sum(user_bill.cash) as total_cash from user_bill left join user_sheet_share on user_bill.uid = user_sheet_share.uid").
                append( " where").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(childClause(subSheetId)).
                append(catelogClause(catalogId)).
                append(" and user_sheet_share.user_sheet_id = "+"'" + this.getSheetId() + "'").
                append(" group by user_sheet_share.uid").
                append(" order by total_cash desc");

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        UserCatelogNameIconCount ui;
        try {
            int uid_index = cursor.getColumnIndex("UID");
            int user_nick_index = cursor.getColumnIndex("USER_NICK");
            int user_head_index = cursor.getColumnIndex("USER_HEAD");
            int bill_count_index = cursor.getColumnIndex("bill_count");
            int total_cash_index = cursor.getColumnIndex("total_cash");

            while (cursor.moveToNext()) {
                String catalogName = cursor.getString(user_nick_index);
                ui = new UserCatelogNameIconCount();
                ui.setCatelogId(catalogId);
                ui.setUId(cursor.getInt(uid_index));
                String catalogIcon = cursor.getString(user_head_index);
                ui.setCatelogIcon(catalogIcon);

                if (TextUtils.isEmpty(catalogName))
                    catalogName = defaultCategory;

                ui.setCatelogName(catalogName);

                ui.setCount(cursor.getInt(bill_count_index));
                ui.setCash(cursor.getDouble(total_cash_index));
                ui.setIsCost(isExpense);
                ui.setColor(color);
                ui.setType(UserCatelogNameIconCount.TYPE.CATEGORY_USER);
                result.add(ui);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same share grouping as getShareSummaries without a category filter, returned as CHARGE_USER
     * BillGroups keyed by uid, with the user's head value in the icon slot and a position-based
     * colour.
     */
    public List<UniteAnalysisRepository.BillGroup> getShareGroups(long cashTimeBegin, long cashTimeEnd, long subSheetId, boolean isExpense, String defaultCategory) {
        List<UniteAnalysisRepository.BillGroup> result = new ArrayList<>();
        this.getDaoSession().clear();

        StringBuffer sb = new StringBuffer();
        sb.append("select user_bill.uid, user_sheet_share.user_nick, user_sheet_share.user_head, count(user_bill.id) as bill_count,sum(user_bill.cash) as total_cash from user_bill left join user_sheet_share on user_bill.uid = user_sheet_share.uid").
                append( " where").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(childClause(subSheetId)).
                append(" and user_sheet_share.user_sheet_id = "+"'" + this.getSheetId() + "'").
                append(" group by user_sheet_share.uid").
                append(" order by total_cash desc");

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            int uid_index = cursor.getColumnIndex("UID");
            int user_nick_index = cursor.getColumnIndex("USER_NICK");
            int user_head_index = cursor.getColumnIndex("USER_HEAD");
            int bill_count_index = cursor.getColumnIndex("bill_count");
            int total_cash_index = cursor.getColumnIndex("total_cash");

            while (cursor.moveToNext()) {
                String catalogName = cursor.getString(user_nick_index);
                if (TextUtils.isEmpty(catalogName))
                    catalogName = defaultCategory;

                int color = WPieChartUtil.Companion.getPieColor(MyApplication.getInstance().getAppContext(), cursor.getPosition(), isExpense);

                UniteAnalysisRepository.BillGroup billGroup = new UniteAnalysisRepository.BillGroup(
                        UniteAnalysisRepository.BillGroup.TYPE.CHARGE_USER,
                        cursor.getLong(uid_index),
                        cursor.getString(user_head_index),
                        catalogName,
                        cursor.getDouble(total_cash_index),
                        cursor.getInt(bill_count_index),
                        color,
                        cashTimeBegin,
                        cashTimeEnd,
                        isExpense);
                result.add(billGroup);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Totals one member, ignoring the member filter when memberId is negative (memberClause keeps
     * 0), for getUid() and an optional sub-sheet. There is no GROUP BY, so the aggregate yields
     * one row; the name is taken from one of the matched rows.
     */
    public UserCatelogNameIconCount getMemberSummary(long cashTimeBegin, long cashTimeEnd, long subSheetId, long memberId, boolean isExpense, String defaultMember) {
        UserCatelogNameIconCount result = null;
        this.getDaoSession().clear();
        StringBuffer sb = new StringBuffer();
        sb.append("select user_member.name, count(user_bill.user_member_id) as bill_count, sum(user_bill.cash) as total_cash from user_bill left join user_member on user_bill.user_member_id = user_member.id").
                append( " where").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(memberClause(memberId)).
                append(uidClause(getUid())).
                append(childClause(subSheetId));

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            int catalog_name_index = cursor.getColumnIndex("NAME");
            int bill_count_index = cursor.getColumnIndex("bill_count");
            int total_cash_index = cursor.getColumnIndex("total_cash");
            // The result object is created before the row is read, so callers get an empty object
            // rather than null when nothing could be read.
            result = new UserCatelogNameIconCount();
            if (cursor.moveToNext()) {
                result.setMemberId(memberId);
                String catalogName = cursor.getString(catalog_name_index);
                int icon = 0;
                icon= AnalysisHelper.Companion.getMemberIconRes(memberId);
                result.setIconId(icon);
                if (TextUtils.isEmpty(catalogName))
                    catalogName = defaultMember;
                result.setCatelogName(catalogName);
                result.setCount(cursor.getInt(bill_count_index));
                result.setCash(cursor.getDouble(total_cash_index));
                result.setIsCost(isExpense);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Single-row total for one category of getUid(), with the category filter dropped when
     * catalogId is 0 or below. The catalog.user_sheet_id test in WHERE keeps only bills whose
     * category has a row in this sheet.
     */
    public UserCatelogNameIconCount getCatalogSummary(long cashTimeBegin, long cashTimeEnd, long subSheetId, long catalogId, boolean isExpense, String defaultCategory) {
        UserCatelogNameIconCount result = null;
        this.getDaoSession().clear();
        StringBuffer sb = new StringBuffer();
        sb.append("select catalog.icon_code, catalog.name, count(user_bill.id) as bill_count, sum(user_bill.cash) as total_cash from user_bill left join user_sheet_catalog as catalog on user_bill.catelog1 = catalog.catalog_id").
                append( " where").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(childClause(subSheetId)).
                append(catelogClause(catalogId)).
                append(uidClause(getUid())).
                append(" and catalog.user_sheet_id = "+"'" + this.getSheetId() + "'");

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            int catalog_name_index = cursor.getColumnIndex("NAME");
            int icon_code_index = cursor.getColumnIndex("ICON_CODE");
            int bill_count_index = cursor.getColumnIndex("bill_count");
            int total_cash_index = cursor.getColumnIndex("total_cash");
            // An aggregate without GROUP BY returns one row even with no matches. Such a row has
            // count 0 and a NULL name, so the result shows defaultCategory with count 0; null is
            // returned only when reading fails.
            if (cursor.moveToNext()) {
                result = new UserCatelogNameIconCount();
                String catalogName = cursor.getString(catalog_name_index);
                result.setCatelogId(catalogId);
                int icon = BillHelper.getCategoryIconRes(cursor.getString(icon_code_index));
                result.setIconId(icon);
                if (TextUtils.isEmpty(catalogName))
                    catalogName = defaultCategory;
                result.setCatelogName(catalogName);
                result.setCount(cursor.getInt(bill_count_index));
                result.setCash(cursor.getDouble(total_cash_index));
                result.setIsCost(isExpense);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Single-row total for userId, with the category optional when catalogId > 0, counted only
     * when that author has a share row in this sheet with status > -1. As in getCatalogSummary, an
     * unmatched query still yields a row with count 0 and the defaultCategory name.
     */
    public UserCatelogNameIconCount getShareSummary(long cashTimeBegin, long cashTimeEnd, long subSheetId, long catalogId, long userId, boolean isExpense, String defaultCategory) {
        UserCatelogNameIconCount result = null;
        this.getDaoSession().clear();

        StringBuffer sb = new StringBuffer();
        sb.append("select user_sheet_share.user_nick, user_sheet_share.user_head, count(user_bill.id) as bill_count,sum(user_bill.cash) as total_cash from user_bill left join user_sheet_share on user_bill.uid = user_sheet_share.uid").
                append( " where").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(childClause(subSheetId)).
                append(uidClause(userId)).
                append(catelogClause(catalogId)).
                append(" and user_sheet_share.user_sheet_id = "+"'" + this.getSheetId() + "'").
                append(" and user_sheet_share.status > -1");

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            int catalog_name_index = cursor.getColumnIndex("USER_NICK");
            int icon_code_index = cursor.getColumnIndex("USER_HEAD");
            int bill_count_index = cursor.getColumnIndex("bill_count");
            int total_cash_index = cursor.getColumnIndex("total_cash");
            if (cursor.moveToNext()) {
                result = new UserCatelogNameIconCount();
                String catalogName = cursor.getString(catalog_name_index);
                result.setUId(userId);
                result.setCatelogId(catalogId);
                result.setCount(cursor.getInt(bill_count_index));
                if (TextUtils.isEmpty(catalogName))
                    catalogName = defaultCategory;
                result.setCatelogName(catalogName);
                result.setCash(cursor.getDouble(total_cash_index));
                result.setCatelogIcon(cursor.getString(icon_code_index));
                result.setIsCost(isExpense);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same single-row category total as getCatalogSummary but for the given userId instead of
     * getUid(); it also keeps the raw icon code next to the resolved icon resource.
     */
    public UserCatelogNameIconCount getCatalogSummaryByUser(long cashTimeBegin, long cashTimeEnd, long subSheetId, long catalogId, long userId, boolean isExpense, String defaultCategory) {
        UserCatelogNameIconCount result = null;
        this.getDaoSession().clear();
        StringBuffer sb = new StringBuffer();
        sb.append("select catalog.name, catalog.icon_code, count(user_bill.id) as bill_count, sum(user_bill.cash) as total_cash from user_bill left join user_sheet_catalog as catalog on user_bill.catelog1 = catalog.catalog_id").
                append( " where").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(childClause(subSheetId)).
                append(uidClause(userId)).
                append(catelogClause(catalogId)).
                append(" and catalog.user_sheet_id = "+"'" + this.getSheetId() + "'");

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            int catalog_name_index = cursor.getColumnIndex("NAME");
            int icon_code_index = cursor.getColumnIndex("ICON_CODE");
            int bill_count_index = cursor.getColumnIndex("bill_count");
            int total_cash_index = cursor.getColumnIndex("total_cash");
            if (cursor.moveToNext()) {
                result = new UserCatelogNameIconCount();
                String catalogName = cursor.getString(catalog_name_index);
                result.setUId(userId);
                result.setCatelogId(catalogId);
                if (TextUtils.isEmpty(catalogName))
                    catalogName = defaultCategory;
                result.setCatelogName(catalogName);
                String catalogIcon = cursor.getString(icon_code_index);
                result.setCatelogIcon(catalogIcon);
                int icon = BillHelper.getCategoryIconRes(catalogIcon);
                result.setIconId(icon);
                result.setCount(cursor.getInt(bill_count_index));
                result.setCash(cursor.getDouble(total_cash_index));
                result.setIsCost(isExpense);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Sum with every optional clause. Sub-sheet, user and category filters apply only when their
     * id is positive, while the member filter applies at 0 or more, so a negative memberId
     * includes all members. No join is made, so bills count whether or not their category or
     * member rows exist.
     */
    public double sumFilteredCash(long cashTimeBegin, long cashTimeEnd, long subSheetId, long userId, long catalogId, long memberId, boolean isExpense) {
        double result = 0;
        this.getDaoSession().clear();
        StringBuffer sb = new StringBuffer();
        sb.append("select sum(user_bill.cash) from user_bill");
        sb.append( " where ").
                append(buildFilterClause(cashTimeBegin, cashTimeEnd, isExpense)).
                append(childClause(subSheetId)).
                append(uidClause(userId)).
                append(catelogClause(catalogId)).
                append(memberClause(memberId));

        Cursor cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        Log.logInfoWithTag("evenlog", " 总金额 " + sb.toString());
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getDouble(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Shared WHERE body for the joined queries. It starts with a space and the quoted sheet id, so
     * callers write " where" before it and append the other clauses after it. Example: begin 1000
     * and end 2000 add "between 1000 and 2000", begin 1000 and end 0 add ">= 1000", and begin 0
     * adds no time condition.
     */
    private String buildFilterClause(long cashTimeBegin, long cashTimeEnd, boolean isExpense) {
        StringBuffer sb = new StringBuffer();
        sb.append(" user_bill.user_sheet_id = "+"'" + this.getSheetId() + "'");
        if (cashTimeBegin > 0 && cashTimeEnd > 0 && cashTimeEnd > cashTimeBegin) {
            sb.append(" and user_bill.cash_time between ").append(cashTimeBegin).append(" and ").append(cashTimeEnd);
        } else if (cashTimeBegin > 0 && cashTimeEnd == 0) {
            sb.append(" and user_bill.cash_time >=  " + cashTimeBegin);
        }
        if (isExpense) {
            sb.append(" and user_bill.direction = 0");
            sb.append(" and user_bill.baoxiao_had <> 1");
        } else {
            sb.append(" and user_bill.direction = 1");
        }
        sb.append(" and user_bill.status > -1");
        return sb.toString();
    }

    /**
     * An empty string turns the user filter off when userId is 0 or below.
     */
    private String uidClause(long userId) {
        return userId > 0 ? " and user_bill.uid = " + userId : "";
    }

    private String catelogClause(long catalogId) {
        return catalogId > 0 ? " and user_bill.catelog1 = " + catalogId : "";
    }

    /**
     * Unlike the other clause helpers, id 0 still filters; only a negative id removes the member
     * condition.
     */
    private String memberClause(long memberId) {
        return memberId >= 0 ? " and user_bill.user_member_id = " + memberId : "";
    }

    private String childClause(long subSheetId) {
        return subSheetId > 0 ? " and user_bill.user_sheet_child_id = " + subSheetId : "";
    }

    /**
     * Takes the per-category totals from getCategorySummariesByChild, fetches each category's
     * display object from UserSheetCatalogService, and overwrites its id, count, cash and uid with
     * the grouped values. The list keeps the total-descending order; it goes through
     * getInstance(), so it uses whatever instance the builder holds.
     */
    public List<UserCatelogNameIconCount> getCategoryCountsWithNames(final long cashTimeBegin, final long cashTimeEnd, final long subSheetId, final boolean isExpense) {
        List<UserCatelogNameIconCount> dbUic = new ArrayList<>();
        //查询类别汇总
        List<UserSheetInfoClass> list = UserBillService.getInstance().getCategorySummariesByChild(cashTimeBegin, cashTimeEnd, subSheetId, isExpense);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                UserSheetInfoClass usic = list.get(i);
                // The lookup object receives the grouped figures directly, so whatever count or
                // cash the catalog service put on it is replaced.
                UserCatelogNameIconCount uic = UserSheetCatalogService.getInstance().getCatalogSummary(usic.getCatelog1());
                uic.setCatelogId(usic.getCatelog1());
                uic.setCount(usic.getCount());
                uic.setCash(usic.getCash());
                uic.setUId(usic.getUid());
                uic.setIsCost(isExpense);
                dbUic.add(uic);
            }
        }

        return dbUic;
    }

    /**
     * Sums getSheetId() bills of all users per local calendar day, newest day first; each item's
     * direction follows isExpense and its uid is getUid().
     */
    public List<UserSheetInfoClass> getDailyCashSummaries(final long cashTimeBegin, final long cashTimeEnd, final long subSheetId, final boolean isExpense) {
        List<UserSheetInfoClass> result = new ArrayList<>();
        this.getDaoSession().clear();
        StringBuffer sb = new StringBuffer();
        // cash_time is in milliseconds, so it is divided by 1000 for unixepoch. The label is
        // zero-padded year, month and day, so descending text order equals descending date order.
        sb.append("SELECT ")
                .append("strftime('%Y年%m月%d日', ").append(UserBillDbDao.Properties.Cash_time.columnName).append("/1000,'unixepoch','localtime') day_time").append(", SUM(").append(UserBillDbDao.Properties.Cash.columnName).append(")").append(" pay_cash")
                .append(" FROM ").append(this.getTableName());

        sb.append(" where ");

        sb.append(UserBillDbDao.Properties.Status.columnName + " > -1");

        if (subSheetId > 0) {
            sb.append(" and " + UserBillDbDao.Properties.User_sheet_child_id.columnName + " = "+subSheetId);
        }
        if (isExpense) {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + " = 0");
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " <> 1");
        } else {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + " = 1");
        }
        sb.append(" and " + UserBillDbDao.Properties.User_sheet_id.columnName + " = "+this.getSheetId());

        if (cashTimeBegin > 0 && cashTimeEnd > 0 && cashTimeEnd > cashTimeBegin) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " BETWEEN  " + cashTimeBegin);
            sb.append(" and " + cashTimeEnd);
        } else if (cashTimeBegin > 0 && cashTimeEnd == 0) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " >=  " + cashTimeBegin);
        }

        sb.append(" GROUP BY ").append("day_time").
                append(" order by ").append(" day_time DESC");
        Cursor cursor = this.getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                UserSheetInfoClass usic = new UserSheetInfoClass();
                usic.setTimeString(cursor.getString(0));
                usic.setCash(cursor.getDouble(1));
                if (isExpense) {
                    usic.setDirection((short) 0);
                } else {
                    usic.setDirection((short) 1);
                }
                usic.setUid(getUid());
                cursor.moveToNext();
                result.add(usic);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the oldest cash_time in getSheetId(), optionally within one sub-sheet, with no
     * status filter, so deleted rows count too. With no rows it falls back to
     * DateHelper.getAdjustedTimeMillis(true).
     */
    public long getEarliestCashTime(final long subSheetId) {
        List<WhereCondition> wcs = new ArrayList<>();
        if (subSheetId > 0)
            wcs.add(UserBillDbDao.Properties.User_sheet_child_id.eq(subSheetId));
        // With subSheetId 0 or below the extra condition array is empty, so only the sheet filter
        // applies; limit(1) keeps unique() to at most one entity.
        UserBillDb bill = getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(getSheetId()), wcs.toArray(new WhereCondition[wcs.size()])).orderAsc(UserBillDbDao.Properties.Cash_time).limit(1).build().unique();
        return bill == null ? DateHelper.getAdjustedTimeMillis(true) : bill.getCash_time();
    }

    /**
     * Counts and sums expense rows of getSheetId() across all sub-sheets and users that have
     * baoxiao_allow 1, with baoxiao_had 0 when isUC is true and 1 otherwise; the time window
     * follows the shared rule.
     */
    public UserSheetInfoClass getBillSummaryForChild(final long beginMills, final long endMills, final boolean isUC) {
        UserSheetInfoClass result = new UserSheetInfoClass();
        this.getDaoSession().clear();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ").append("COUNT(1)cnt").append(",").append("SUM(").append(UserBillDbDao.Properties.Cash.columnName).append(")")
                .append(" FROM ").append(this.getTableName());

        sb.append(" where " + UserBillDbDao.Properties.Status.columnName + " > -1");

        sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + " = 0");

        sb.append(" and " + UserBillDbDao.Properties.User_sheet_id.columnName + " = "+this.getSheetId());

        if (beginMills > 0 && endMills > 0 && endMills > beginMills) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " BETWEEN  " + beginMills);
            sb.append(" and " + endMills);
        } else if (beginMills > 0 && endMills == 0) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " >=  " + beginMills);
        }
        if (isUC) {
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_allow.columnName + " =  1");
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " =  0");
        } else {
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_allow.columnName + " =  1");
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " =  1 ");
        }

        Cursor cursor = this.getDaoSession().getDatabase().rawQuery(sb.toString(), null);
        try {
            // The aggregate has no GROUP BY, so moveToFirst finds its single row; with no matches
            // the count reads 0.
            cursor.moveToFirst();
            result.setCount(cursor.getInt(0));
            result.setCash(cursor.getDouble(1));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Picks its method from the current sheet's begin_of_month, using 1 when there is no current
     * sheet. Above 1 it always makes twelve items from begin's month, with two sumCashByRange
     * queries per month, and end is unused. Otherwise it makes one zeroed item per calendar month
     * from begin to end and fills them from two grouped queries.
     */
    public List<VMonthCompareItem> getMonthCompareItems(long begin, long end){
        List<VMonthCompareItem> result=new ArrayList<>();
        UserSheetDb sheetDb= PresenterController.getInstance().getCurrentSheet();
        int beginDate=1;
        if(sheetDb!=null){
            beginDate=sheetDb.getBegin_of_month();
        }
        if(beginDate>1){ //自定开始
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(begin);

            int year=calendar.get(Calendar.YEAR);
            int month=calendar.get(Calendar.MONTH)+1;

            for(int i=0;i<12;i++){
                // Each window runs from the start of that month's first day to the end date
                // DateHelper gives for the month.
                long beginMontl= DateHelper.getDayStartMillis(DateHelper.getMonthStartDate(year,month).getTime());
                //最后一天
                long endMontl= DateHelper.getMonthEndDate(year,month,true).getTime();
                // sumCashByRange filters on getUid(), so this branch totals only that user's
                // bills, while the grouped queries in the other branch cover all users of the
                // sheet.
                double cost=sumCashByRange(0,beginMontl,endMontl,true);
                double income=sumCashByRange(0,beginMontl,endMontl,false);


                // The timestamp is rebuilt from the first month each time, and `begin` itself
                // is reassigned. The offset therefore counts from the first month and does not
                // add up across rounds.
                Calendar current=Calendar.getInstance();
                current.setTimeInMillis(calendar.getTimeInMillis());
                current.set(Calendar.MONTH,calendar.get(Calendar.MONTH)+i);
                begin=current.getTimeInMillis();


                VMonthCompareItem vMonthCompareItem=new VMonthCompareItem();
                vMonthCompareItem.setTimeStemp(begin);
                vMonthCompareItem.setIncome(income);
                vMonthCompareItem.setCash(cost);
                vMonthCompareItem.setSurplus();

                result.add(vMonthCompareItem);

                month++;

            }
        }else{ //从1号开始
            Calendar c1=Calendar.getInstance();
            c1.setTimeInMillis(begin);

            Calendar c2=Calendar.getInstance();
            c2.setTimeInMillis(end);

            // Counts whole calendar months between the two times. Example: begin in November of
            // one year and end in February of the next gives 1*12 + (1 - 10) = 3, so the loop
            // makes four items, i = 0 to 3.
            int monthCount=(c2.get(Calendar.YEAR)-c1.get(Calendar.YEAR))*12+(c2.get(Calendar.MONTH)-c1.get(Calendar.MONTH));

            for (int i = 0; i <= monthCount; i++) {
                //做空数据
                Calendar current=Calendar.getInstance();
                current.setTimeInMillis(begin);
                // Calendar is lenient by default, so a month past December rolls over into the
                // next year.
                current.set(Calendar.MONTH,current.get(Calendar.MONTH)+i);


                VMonthCompareItem vMonthCompareItem=new VMonthCompareItem();
                vMonthCompareItem.setTimeStemp(current.getTimeInMillis());
                vMonthCompareItem.setIncome(0);
                vMonthCompareItem.setCash(0);
                vMonthCompareItem.setSurplus();

                result.add(vMonthCompareItem);
            }

            this.getDaoSession().clear();
            // Each row's year-month label is compared with the items' txt_month text; the first
            // match gets the value, and a label with no match is ignored. The cursor has no try
            // block around it and is closed after the loop.
            Cursor cursor= queryMonthlyCursor(begin, end,true);
            if(cursor!=null){
                while (cursor.moveToNext()){
                    for(VMonthCompareItem item:result){
                        if(item.txt_month.get().equals(cursor.getString(1))){
                            item.setCash(cursor.getDouble(0));
                            item.setSurplus();
                            break;
                        }
                    }
                }
                cursor.close();
            }
            Cursor cursorIncome= queryMonthlyCursor(begin, end,false);
            if(cursorIncome!=null){
                while (cursorIncome.moveToNext()){
                    for(VMonthCompareItem item:result){
                        if(item.txt_month.get().equals(cursorIncome.getString(1))){
                            item.setIncome(cursorIncome.getDouble(0));
                            item.setSurplus();
                            break;
                        }
                    }
                }
                cursorIncome.close();
            }

        }

        return  result;
    }

    /**
     * Returns an open cursor, one row per local year-month label, with column 0 the sum and column
     * 1 the label; the caller must close it. The direction and reimbursement rules follow
     * sumCashByRange over all users of getSheetId().
     */
    private Cursor queryMonthlyCursor(long beginTime,long endTime,boolean isCost){
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ")
                .append("SUM(").append(UserBillDbDao.Properties.Cash.columnName).append("),").append(" strftime('%Y年%m月', ").append(UserBillDbDao.Properties.Cash_time.columnName).append("/1000,'unixepoch','localtime') dat")
                .append(" FROM ").append(this.getTableName());

        sb.append(" where " + UserBillDbDao.Properties.Status.columnName + " >-1");
        if (isCost) {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + " = 0");
            sb.append(" and " + UserBillDbDao.Properties.Baoxiao_had.columnName + " <> 1");
        } else {
            sb.append(" and " + UserBillDbDao.Properties.Direction.columnName + " = 1");
        }
        sb.append(" and " + UserBillDbDao.Properties.User_sheet_id.columnName + " = "+this.getSheetId());

        if (beginTime > 0 && endTime > 0 && endTime > beginTime) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " BETWEEN  " + beginTime);
            sb.append(" and " + endTime);
        } else if (beginTime > 0 && endTime == 0) {
            sb.append(" and " + UserBillDbDao.Properties.Cash_time.columnName + " >=  " + beginTime);
        }
        sb.append(" GROUP BY ").append("dat");
        return getDaoSession().getDatabase().rawQuery(sb.toString(), null);
    }

    /**
     * @param subSheetId 子流水ID
     * @param beginMills 起始时间
     * @param endMills   结束时间
     * @return 返回支出总额
     */
    public double sumChildExpense(final long subSheetId, final long beginMills, final long endMills) {
        // Sums expense rows of one sub-sheet with status > -1 across all sheets and users. Unlike
        // most expense sums it keeps rows with baoxiao_had 1. The time rule is the shared one, and
        // errors leave 0.
        double result = 0;
        String sql = "select SUM(cash) from user_bill where user_sheet_child_id=" + subSheetId + " and status > -1 and direction=0";
        Cursor cursor = null;

        if (beginMills > 0 && endMills > 0 && endMills > beginMills) {
            sql += " and cash_time BETWEEN  " + beginMills + " and " + endMills;
        } else if (beginMills > 0 && endMills == 0) {
            sql += " and cash_time >=  " + beginMills;
        }

        try {
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getDouble(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Sums one sub-sheet's expense per catalog within the inclusive window, which is always
     * applied. The join to the same sheet's catalog rows supplies name and icon, and baoxiao_had
     * is not checked. Groups come largest first.
     */
    public List<UserSheetCatelogNameIconCostClass> getTopCatelogCosts(final long subSheetId, final long beginTime, final long endTime) {
        List<UserSheetCatelogNameIconCostClass> result = new ArrayList<>();

        String sql = "select b.name,b.icon_code,SUM(a.cash) as cnt from user_bill a,user_sheet_catalog b where a.catelog1=b.catalog_id and b.user_sheet_id=a.user_sheet_id " +
                "and a.user_sheet_child_id=" + subSheetId + " and a.cash_time BETWEEN  " + beginTime + " and " + endTime + " and a.status>-1 and a.direction =0 group by b.catalog_id order by cnt desc;";
        Cursor cursor = null;

        try {
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            int count = cursor.getCount();
            cursor.moveToFirst();

            for (int i = 0; i < count; i++) {
                UserSheetCatelogNameIconCostClass uscnicc = new UserSheetCatelogNameIconCostClass();
                uscnicc.setCatelog_name(cursor.getString(0));
                uscnicc.setCatelog_icon(cursor.getString(1));
                uscnicc.setCatelog_cost(cursor.getDouble(2));
                cursor.moveToNext();
                result.add(uscnicc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // With more than five groups, the first four stay and the rest merge into one item named
        // 其他. Example: 50, 40, 30, 20, 10, 8, 2 become 50, 40, 30, 20 and 20. Exactly five groups
        // come back unchanged.
        if (result != null && result.size() > 5) {
            //除了前4项，其它的归属于 其它
            List<UserSheetCatelogNameIconCostClass> temp = new ArrayList<>();
            double total = 0;
            UserSheetCatelogNameIconCostClass other = new UserSheetCatelogNameIconCostClass();
            for (int i = 0; i < result.size(); i++) {
                if (i > 3) {
                    UserSheetCatelogNameIconCostClass uscncc = result.get(i);
                    double cost = uscncc.getCatelog_cost();
                    total += cost;
                } else {
                    UserSheetCatelogNameIconCostClass uscncc = result.get(i);
                    temp.add(uscncc);
                }

            }
            other.setCatelog_cost(total);
            other.setCatelog_name("其他");
            other.setCatelog_icon("unkown");
            temp.add(other);

            result = temp;
        }

        return result;
    }

    /**
     * Earliest expense cash_time with status > -1, scoped to the sub-sheet in any sheet when
     * subSheetId > 0, or else to getSheetId(). MIN returns one row even when nothing matches, and
     * that row holds NULL.
     */
    public long getMinCashTime(long subSheetId) {
        long result = 0;

        String sql = "";
        if (subSheetId > 0) {
            sql = "select MIN(cash_time) from user_bill where  user_sheet_child_id = " + subSheetId + " and ";
        } else {
            sql = "select MIN(cash_time) from user_bill where  user_sheet_id = " + this.getSheetId() + " and ";
        }

        sql += " status>-1 and direction=0;";

        Cursor cursor = null;

        try {
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getLong(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Distinct local years of cash_time, for the sub-sheet or, when subSheetId is 0 or below, for
     * getSheetId(), skipping status -1. There is no ORDER BY, so the year order is whatever SQLite
     * returns.
     */
    public List<Integer> getBillYears(long subSheetId) {
        List<Integer> lstUyear = new ArrayList<Integer>();
        Cursor cursor = null;

        String sql = "";

        if (subSheetId > 0) {
            sql = "select distinct strftime('%Y', cash_time/1000,'unixepoch','localtime') dat from user_bill where  user_sheet_child_id = " + subSheetId + " and ";
        } else {
            sql = "select distinct strftime('%Y', cash_time/1000,'unixepoch','localtime') dat from user_bill where  user_sheet_id = " + this.getSheetId() + " and ";
        }

        sql += " status>-1 ;";

        try {
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int year = cursor.getInt(0);
                lstUyear.add(year);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return lstUyear;
    }

    /**
     * Clears the session so fresh entities are loaded, then lists the sheet's status -1 rows for
     * every user.
     */
    public List<UserBillDb> getDeletedBills(long syncId) {
        clearSession();
        return this.getDao().queryBuilder().where(
                UserBillDbDao.Properties.User_sheet_id.eq(syncId),
                UserBillDbDao.Properties.Status.eq(-1)
        ).list();
    }

    /**
     * Lists every row of the sheet, whatever its status or user, without clearing the session
     * first.
     */
    public List<UserBillDb> getSheetBills(long syncId) {
        return this.getDao().queryBuilder().where(
                UserBillDbDao.Properties.User_sheet_id.eq(syncId)
        ).list();
    }

    /**
     * Latest expense cash_time in the sub-sheet among rows whose syncstatus is above -1; the row
     * status is not checked.
     */
    public long getMaxSyncedCashTime(long subSheetId) {
        long result = 0;

        String sql = "select MAX(cash_time) from user_bill where user_sheet_child_id="
                + subSheetId + " and " + "syncstatus>-1 and direction=0;";
        Cursor cursor = null;

        try {
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getLong(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Both sums use getSheetId() and every list, word, reimbursement and amount filter of the
     * request.
     */
    public Finance getFinance(final BillQueryReq query){
        Finance finance=new Finance();
        long subSheetId = query.getUser_sheet_childId();
        double cost=sumCashWithFilters(getSheetId(), subSheetId, query.getBegin(), query.getEnd(), true,query.getUidlist(), query.getCateloglist(), query.getMemberlist(), query.getPaylist(), query.getSearch_word(), query.getBaoxiao_had(),
                query.getMinAmount(), query.getMaxAmount());
        double income=0;
        // Income is queried only without a baoxiao_had filter; with one, income stays 0.
        if (query.getBaoxiao_had()==null) {
            income = sumCashWithFilters(getSheetId(), subSheetId, query.getBegin(), query.getEnd(), false, query.getUidlist(), query.getCateloglist(), query.getMemberlist(), query.getPaylist(), query.getSearch_word(), query.getBaoxiao_had(),
                    query.getMinAmount(), query.getMaxAmount());
        }
        finance.setExpenditure(cost);
        finance.setIncome(income);
        return finance;
    }

    /**
     * Applies the same expense and income rule as getFinance; only the sheet id passed down
     * differs.
     */
    public Finance getFinanceForUser(final BillQueryReq billQueryReq,final long uid){
        Finance finance=new Finance();
        long subSheetId = billQueryReq.getUser_sheet_childId();
        double cost=sumCashWithFilters(uid, subSheetId, billQueryReq.getBegin(), billQueryReq.getEnd(), true,billQueryReq.getUidlist(), billQueryReq.getCateloglist(), billQueryReq.getMemberlist(), billQueryReq.getPaylist(), billQueryReq.getSearch_word(), billQueryReq.getBaoxiao_had(),
                billQueryReq.getMinAmount(), billQueryReq.getMaxAmount());
        double income=0;
        if (billQueryReq.getBaoxiao_had()==null) {
            income = sumCashWithFilters(uid, subSheetId, billQueryReq.getBegin(), billQueryReq.getEnd(), false, billQueryReq.getUidlist(), billQueryReq.getCateloglist(), billQueryReq.getMemberlist(), billQueryReq.getPaylist(), billQueryReq.getSearch_word(), billQueryReq.getBaoxiao_had(),
                    billQueryReq.getMinAmount(), billQueryReq.getMaxAmount());
        }
        finance.setExpenditure(cost);
        finance.setIncome(income);
        return finance;
    }

    /**
     * Passes every request field to queryDailyBills with amount filtering on, so the request's min
     * and max amounts apply.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getDailyBills(final BillQueryReq billQueryReq){
        return  queryDailyBills(billQueryReq.getDays(),billQueryReq.getMinday(),billQueryReq.getBegin(),billQueryReq.getEnd(),
                billQueryReq.getCateloglist(),billQueryReq.getUidlist(),billQueryReq.getPaylist(),billQueryReq.getMemberlist(),billQueryReq.getBaoxiao_had(),
                billQueryReq.getSearch_word(),billQueryReq.getUser_sheet_childId(),billQueryReq.getIncome(),billQueryReq.isOnlyCost(),true,billQueryReq.getMinAmount(),
                billQueryReq.getMaxAmount());
    }

    /**
     * Uses the given day count and minday instead of the request's, and turns amount filtering
     * off, so the request's amounts are ignored.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getDailyBillsFor(int days,String minday,final BillQueryReq billQueryReq){
        return queryDailyBills(days,minday,billQueryReq.getBegin(),billQueryReq.getEnd(),billQueryReq.getCateloglist(),billQueryReq.getUidlist(),billQueryReq.getPaylist(),
                billQueryReq.getMemberlist(),billQueryReq.getBaoxiao_had(),billQueryReq.getSearch_word(),billQueryReq.getUser_sheet_childId(),billQueryReq.getIncome(),
                billQueryReq.isOnlyCost(),false,billQueryReq.getMinAmount(),billQueryReq.getMaxAmount());
    }

    /**
     * Clears the session so the entity is reloaded; the argument is compared with the Id column,
     * and a missing row gives null.
     */
    public UserBillDb getBillById(long cid){
        clearSession();
        return getDao().queryBuilder().where(UserBillDbDao.Properties.Id.eq(cid)).unique();
    }

    /**
     * Pages through one time window with every list, word, reimbursement and direction filter off
     * and amount checks off, so the 0 and Integer.MAX_VALUE amounts are never applied.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getDailyBillsPaged(final long page_begin,final long page_end,int days,String minDay,long sub_user_sheet_id){
       return queryDailyBills(days,minDay,page_begin,page_end,null,null,null,null,null,null,sub_user_sheet_id,null,false,false,0,Integer.MAX_VALUE);
    }

    /**
     * 将账单的ID从旧值替换为新值
     * @param new_cid
     * @param old_cid
     */
    public synchronized void replaceBillId(long new_cid,long old_cid){
        // Rewrites one row's ID in plain SQL. Nothing changes when no row has old_cid, and
        // entities already cached in the session keep the old id until reloaded.
        StringBuilder builder=new StringBuilder();
        builder.append("update ").append(getTableName()).append(" set ").append("ID = ").
                append(String.valueOf(new_cid)).append(" where ID = ").append(old_cid)
                .append(";");
        String sql=builder.toString();
        LogUtil.tag(logTag).i("==> execute sql:"+sql);
        getDao().getDatabase().execSQL(sql);
    }

    /**
     * 为待同步的账单重新生成cid，并标记同步状态
     */
    public synchronized void syncPendingBills(){
        // For each sheet of getUid(), loads rows of any user with syncstatus 9 and cid 0 or below,
        // gives each a random cid from WjzUtil, and sets syncstatus 1. The session is cleared
        // first so the entities match the table.
        long uid=getUid();
        clearSession();
        List<UserSheetDb> sheetDbs=UserSheetService.getInstance().getAllSheets(uid);
        if(sheetDbs!=null){
            for(UserSheetDb sheetDb:sheetDbs){
                List<UserBillDb> userBillDbs = getDao().queryBuilder().where(
                        UserBillDbDao.Properties.User_sheet_id.eq(sheetDb.getId()),
                        UserBillDbDao.Properties.Syncstatus.eq(9),
                        UserBillDbDao.Properties.Cid.le(0)
                ).list();
                for(UserBillDb billDb:userBillDbs){
                    billDb.setCid(WjzUtil.generateRandomId());
                    billDb.setSyncstatus(1);
                    // Each bill is saved on its own, not in one transaction. updateBill is
                    // synchronized too, and Java monitors are re-entrant, so the nested call does
                    // not block.
                    updateBill(billDb);
                }
            }
        }
    }


    /**
     *
     * @param days //要获取的日子的数量
     * @param minday //最小的日子 排除;
     * @param cash_time_begin //开始时间
     * @param cash_time_end //结束时间
     * @param catelog1_list //分类
     * @param uidlist //创建者
     * @param user_pay_channel_id_list //支付方式
     * @param user_member_id_list //对象
     * @param baoxiao_had //状态 （已报销，已标记）
     * @param search_word //搜索词
     * @param user_sheet_childId //子流水
     * @param income //收入或者是支出
     * @param onlyCost //只显示支出
     * @param checkDateEdge //是否按金额范围筛选
     * @param minAmount //最小的金额
     * @param maxAmount //最大金额
     * @return //返回给列表的很明细
     */
    public LinkedHashMap<SectionUserBill,List<UserBill>> queryDailyBills(int days,String minday,long cash_time_begin,long cash_time_end,List<Long> catelog1_list,List<Long> uidlist,List<Long>
                              user_pay_channel_id_list,List<Long> user_member_id_list,Integer baoxiao_had,String search_word,long user_sheet_childId,Integer income,boolean onlyCost,boolean checkDateEdge,double minAmount,double maxAmount){
        // Works in two phases: it first finds up to `days` day labels holding matching bills,
        // newest first, then loads each day's bills into a section with its expense and income.
        // The session is cleared so both phases load fresh entities.
        getDaoSession().clear();//清除缓存
        Log.logInfoWithTag("user_sheet_childId",user_sheet_childId+"");

        // These are the phase-one filters; later the last entry serves as a movable cash_time
        // upper bound that the day loop replaces on each round.
        List<WhereCondition> whereConditions=new ArrayList<>();
        if (user_sheet_childId > 0) {
            whereConditions.add(UserBillDbDao.Properties.User_sheet_child_id.eq(user_sheet_childId));
        }
        //用户
        if(uidlist!=null&&uidlist.size()>0){
            whereConditions.add(UserBillDbDao.Properties.Uid.in(uidlist));
        }
        //状态
        whereConditions.add(UserBillDbDao.Properties.Status.gt(-1));
        if (catelog1_list != null && catelog1_list.size() > 0) {
            whereConditions.add(UserBillDbDao.Properties.Catelog1.in(catelog1_list));
        }
        //支付渠道
        if(user_pay_channel_id_list!=null&&user_pay_channel_id_list.size()>0){
            whereConditions.add(UserBillDbDao.Properties.User_pay_channel_id.in(user_pay_channel_id_list));
        }

        if(user_member_id_list!=null&&user_member_id_list.size()>0){
            whereConditions.add(UserBillDbDao.Properties.User_member_id.in(user_member_id_list));

        }

        //已报销/未报销
        if(baoxiao_had!=null){
            // Only 0 and 1 add conditions; any other baoxiao_had value leaves reimbursement
            // unfiltered.
            if(baoxiao_had==0){ //未报销
                whereConditions.add(UserBillDbDao.Properties.Baoxiao_allow.eq(1));
                whereConditions.add(UserBillDbDao.Properties.Baoxiao_had.eq(0));
            }else if(baoxiao_had==1){ //已报销
                whereConditions.add(UserBillDbDao.Properties.Baoxiao_allow.eq(1));
                whereConditions.add(UserBillDbDao.Properties.Baoxiao_had.eq(1));
            }
        }

        //收入或者支出
        if(income!=null){
            // income is the direction value itself. When it is 0 and onlyCost is set, rows with
            // baoxiao_had 1 are dropped too, and a null income keeps both directions.
            whereConditions.add(UserBillDbDao.Properties.Direction.eq(income));
            //只有支出的报销属性才生效
            if (income == 0 && onlyCost==true) {
                whereConditions.add(UserBillDbDao.Properties.Baoxiao_had.notEq(1));
            }
        }

        // The word is bound as LIKE parameters and matched anywhere in content or remark.
        if (StringUtil.isNotEmpty(search_word)) {
            whereConditions.add(getDao().queryBuilder().or(
                    UserBillDbDao.Properties.Content.like("%" + search_word + "%"),
                    UserBillDbDao.Properties.Remark.like("%" + search_word + "%")
            ));
        }

        //按金额范围筛选
        if(checkDateEdge){
            whereConditions.add(UserBillDbDao.Properties.Cash.ge(minAmount));
            whereConditions.add(UserBillDbDao.Properties.Cash.le(maxAmount));
        }
        //存在开始日期
        if (cash_time_begin > 0 && cash_time_end > 0 && cash_time_begin <= cash_time_end) {
            // Here equal bounds are accepted (begin <= end), unlike the end > begin rule of the
            // raw SQL sums; begin with end 0 becomes an open lower bound.
            whereConditions.add(UserBillDbDao.Properties.Cash_time.between(cash_time_begin, cash_time_end));
        } else if (cash_time_begin > 0 && cash_time_end == 0) {
            whereConditions.add(UserBillDbDao.Properties.Cash_time.ge(cash_time_begin)); //截止到当前日期
        }

        //最后获取条数的流水条件
        long minDayTime=0;
        // minday is a yyyyMMdd label turned into the start of that day; bills from that moment on
        // are excluded, so a page continues before the day already shown.
        if(StringUtil.isNotEmpty(minday)){
            minDayTime= DateHelper.getDayStartMillis(DateHelper.parseToMillis(minday,"yyyyMMdd"));
        }
        // When added, this lt condition is the list's last entry, which the first round relies on
        // when it removes the last entry.
        if(minDayTime>0){
            whereConditions.add(UserBillDbDao.Properties.Cash_time.lt(minDayTime));
        }


        List<String> dayStrs=new ArrayList<>();
        // Each round fetches the single newest bill matching the filters, records its day label,
        // and moves the upper bound to the start of that day so the next round reaches an older
        // day. Example with days 3 and bills on days D, D, D-2 and D-5: the rounds give D, D-2 and
        // D-5. It stops early when nothing older exists.
        for(int i=0;i<days;i++){ //获取流水能显示的最多天数
            List<UserBillDb> userBillDbs= getDao().queryBuilder()
                    .where(UserBillDbDao.Properties.User_sheet_id.eq(getSheetId()),whereConditions.toArray(new WhereCondition[whereConditions.size()]))
                    .orderDesc(UserBillDbDao.Properties.Cash_time).limit(1).list();
            if(userBillDbs!=null&&userBillDbs.size()>0){
                UserBillDb userBillDb=userBillDbs.get(0);
                long time=userBillDb.getCash_time();
                String tag= DateHelper.formatTime(time,"yyyyMMdd"); //日子的字符串
                time= DateHelper.getDayStartMillis(time); //一天的开始时间
                //如果是第一个流水
                if(i==0&&minDayTime>0){
                    // Round 0 with minday and every later round replace the last entry, which is
                    // the previous bound; round 0 without minday only adds one. This keeps exactly
                    // one upper bound in the list.
                    whereConditions.remove(whereConditions.size()-1);
                    whereConditions.add(UserBillDbDao.Properties.Cash_time.lt(time));
                }else if(i==0){
                    whereConditions.add(UserBillDbDao.Properties.Cash_time.lt(time));
                }else {
                    whereConditions.remove(whereConditions.size()-1);
                    whereConditions.add(UserBillDbDao.Properties.Cash_time.lt(time));
                }

                // If a round yields the same label as the previous one, the loop ends rather than
                // adding it twice.
                int dayCount=dayStrs.size();
                if(dayCount>0&&tag.equalsIgnoreCase(dayStrs.get(dayCount-1))){
                    break;
                }
                dayStrs.add(tag);
            }else{
                break;
            }
        }

        LinkedHashMap<SectionUserBill,List<UserBill>> linkedHashMap=new LinkedHashMap<>();
        int count=dayStrs.size(); //获取的日期天数的大小

        // Repeats the phase-one filters but without the request's time window or minday, because
        // each day is fetched with its own full-day range.
        List<WhereCondition> listWhereCondition = new ArrayList<>();
        if (user_sheet_childId > 0) {
            listWhereCondition.add(UserBillDbDao.Properties.User_sheet_child_id.eq(user_sheet_childId));
        }
        //用户
        if(uidlist!=null&&uidlist.size()>0){
            listWhereCondition.add(UserBillDbDao.Properties.Uid.in(uidlist));
        }
        //状态
        listWhereCondition.add(UserBillDbDao.Properties.Status.gt(-1));
        if (catelog1_list != null && catelog1_list.size() > 0) {
            listWhereCondition.add(UserBillDbDao.Properties.Catelog1.in(catelog1_list));
        }
        //支付渠道
        if(user_pay_channel_id_list!=null&&user_pay_channel_id_list.size()>0){
            listWhereCondition.add(UserBillDbDao.Properties.User_pay_channel_id.in(user_pay_channel_id_list));
        }
        //对象
        if(user_member_id_list!=null&&user_member_id_list.size()>0){
            listWhereCondition.add(UserBillDbDao.Properties.User_member_id.in(user_member_id_list));

        }
        //已报销/未报销
        if(baoxiao_had!=null){
            if(baoxiao_had==0){ //未报销
                listWhereCondition.add(UserBillDbDao.Properties.Baoxiao_allow.eq(1));
                listWhereCondition.add(UserBillDbDao.Properties.Baoxiao_had.eq(0));
            }else if(baoxiao_had==1){ //已报销
                listWhereCondition.add(UserBillDbDao.Properties.Baoxiao_allow.eq(1));
                listWhereCondition.add(UserBillDbDao.Properties.Baoxiao_had.eq(1));
            }
        }
        //收入或者支出
        if(income!=null){
            listWhereCondition.add(UserBillDbDao.Properties.Direction.eq(income));
            //只有支出的报销属性才生效
            if (income == 0 && onlyCost==true) {
                listWhereCondition.add(UserBillDbDao.Properties.Baoxiao_had.notEq(1));
            }
        }

        if (StringUtil.isNotEmpty(search_word)) {
            listWhereCondition.add(getDao().queryBuilder().or(
                    UserBillDbDao.Properties.Content.like("%" + search_word + "%"),
                    UserBillDbDao.Properties.Remark.like("%" + search_word + "%")
            ));
        }

        //按金额范围筛选
        if(checkDateEdge){
            listWhereCondition.add(UserBillDbDao.Properties.Cash.ge(minAmount));
            listWhereCondition.add(UserBillDbDao.Properties.Cash.le(maxAmount));
        }


        for (int i = 0; i < count; i++) {

            String day=dayStrs.get(i);
            long begin= DateHelper.parseToMillis(day,"yyyyMMdd");
            long end=DateHelper.parseToDayEndMillis(day,"yyyyMMdd");

            // From the second day on, the previous day's between condition, always the last entry,
            // is removed, so only one day range is active.
            if(i!=0){
                listWhereCondition.remove(listWhereCondition.size()-1);
            }
            listWhereCondition.add(UserBillDbDao.Properties.Cash_time.between(begin,end));

            List<UserBillDb> billDbs= getDao().queryBuilder()
                    .where(UserBillDbDao.Properties.User_sheet_id.eq(getSheetId()),listWhereCondition.toArray(new WhereCondition[listWhereCondition.size()]))
                    .orderDesc(UserBillDbDao.Properties.Cash_time)
                    .list();

            // A day whose query returns nothing gets no section; the LinkedHashMap keeps insertion
            // order, newest day first.
            if(billDbs!=null&&billDbs.size()>0){
                int size = billDbs.size();
                List<UserBill> list = new ArrayList<>();

                double cost = 0;//当日支出
                double income2 = 0;//当日收入
                for(int sIndex = 0; sIndex < size; sIndex++){
                    UserBillDb billDb=billDbs.get(sIndex);
                    // Every expense counts toward the day cost when the filter asks for
                    // baoxiao_had 1. Otherwise only expenses whose baoxiao_had is non-null and not
                    // 1 count, so a null adds nothing. Example without the filter: expenses of 30
                    // (baoxiao_had 0) and 20 (baoxiao_had 1) plus income of 50 give cost 30 and
                    // income 50.
                    if(billDb.getDirection()==0){
                        if (baoxiao_had!=null&&baoxiao_had==1)
                            cost+=billDb.getCash();
                        else if(billDb.getBaoxiao_had()!=null&&billDb.getBaoxiao_had()!=1)
                            cost += billDb.getCash();
                    }else{
                        income2 += billDb.getCash();
                    }
                    list.add(new UserBill().assignment(billDb));
                }

                // Each section is keyed by its yyyyMMdd label and starts expanded.
                SectionUserBill userBill=new SectionUserBill();
                userBill.setClientSelfUserDate(day);
                userBill.setCost(cost);
                userBill.setExpanded(true);
                userBill.setIncome(income2);
                linkedHashMap.put(userBill,list);
            }
        }

        return linkedHashMap;
    }

    /**
     * Rows of the sheet for any user and status with syncstatus below 9, which includes rows the
     * delete methods set to -1.
     */
    public List<UserBillDb> getPendingSyncBills(long sheetId){
        return getDao().queryBuilder().where(
                UserBillDbDao.Properties.Syncstatus.lt(9),
                UserBillDbDao.Properties.User_sheet_id.eq(sheetId)).list();
    }

    /**
     * Lists getUid()'s rows in every sheet with status > -1 and baoxiao_had not equal to 1. In SQL
     * a NULL baoxiao_had fails the not-equal test, so those rows are left out.
     */
    public List<UserBillDb> getReimbursedBills() {
        return getDao().queryBuilder().where(
                UserBillDbDao.Properties.Uid.eq(getUid()),
                UserBillDbDao.Properties.Baoxiao_had.notEq(1),
                UserBillDbDao.Properties.Status.gt(-1)
        ).list();
    }

    /**
     * Inclusive window over getUid()'s rows in all sheets, any status; the uid is read before the
     * session is cleared.
     */
    public synchronized  List<UserBillDb> getBillsByTimeRange(long start,long end){
        long uid=getUid();
        getDaoSession().clear();
        return getDao().queryBuilder().where(
                UserBillDbDao.Properties.Uid.eq(uid),
                UserBillDbDao.Properties.Cash_time.between(start,end)
        ).list();
    }

    /**
     * Counts rows with status > -1 in this category across every sheet and user.
     */
    public long countBillsByCatelog(long catalog_id){
        return getDao().queryBuilder().where(
                UserBillDbDao.Properties.Catelog1.eq(catalog_id),
                UserBillDbDao.Properties.Status.gt(-1)
        ).count();
    }

    /**
     * 获取账单数量
     */
    public long countBills(long start, long end,long child_id){
        // Counts status > -1 rows of getSheetId(), optionally one sub-sheet.
        List<WhereCondition> whereConditions=new ArrayList<>();
        if(child_id>0){
            whereConditions.add(UserBillDbDao.Properties.User_sheet_child_id.eq(child_id));
        }
        whereConditions.add(UserBillDbDao.Properties.Status.gt(-1));

        // The window applies only when both bounds are positive and end > start; there is no
        // open-ended form here, so start with end 0 counts all times.
        if(start>0&&end>0
                &&end>start){
            whereConditions.add(UserBillDbDao.Properties.Cash_time.between(start,end));
        }

        return  getDao().queryBuilder().where(
                UserBillDbDao.Properties.User_sheet_id.eq(getSheetId()),
                whereConditions.toArray(new WhereCondition[whereConditions.size()])
        ).count();
    }

    /**
     * Joins the distinct non-empty city values with commas; for example rows A, null, B give
     * "A,B". The bounds only decide whether the query runs, since the SQL has no time condition,
     * and sheetId is compared with user_sheet_child_id. Invalid bounds return an empty string.
     */
    public String getCitiesBySheet(long start,long end,long sheetId){
        if(start>0&&end>0&&end>=start){
            String sql="";
            StringBuilder citiesBuilder=new StringBuilder();
            sql="select distinct  city from "+getTableName()+" where ";
            sql+=UserBillDbDao.Properties.User_sheet_child_id.columnName+" = "+sheetId;

            sql+=" and "+UserBillDbDao.Properties.Status.columnName+" > -1";
            Cursor cursor = null;
            try {
                cursor = getDaoSession().getDatabase().rawQuery(sql, null);
                while (cursor.moveToNext()){
                    String cityOfString=cursor.getString(0);
                    if(StringUtil.isNotEmpty(cityOfString)){
                        citiesBuilder.append(cityOfString).append(",");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            String citiesStr=citiesBuilder.toString();
            // Strips the single trailing comma that the loop leaves after the last city.
            if(StringUtil.isNotEmpty(citiesStr)&&citiesStr.endsWith(",")){ //去除末尾','
                citiesStr=citiesBuilder.toString().substring(0,citiesBuilder.toString().length()-1);
            }

            return citiesStr;

        }
        return "";
    }

    /**
     * Returns the Updated value of the most recently updated sheet row whose syncstatus is not 0,
     * or 0 when there is none; the session is cleared so the value comes from the table.
     */
    @Override
    public long getLatestUpdated(long sheetId) {
        clearSession();
        UserBillDb billDb=getDao().queryBuilder().where(
               UserBillDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBillDbDao.Properties.Syncstatus.notEq(0)
        ).orderDesc(UserBillDbDao.Properties.Updated).limit(1).unique();
        return billDb==null?0:billDb.getUpdated();
    }

    /**
     * 获取可报销的总金额
     */
    public double sumReimbursableCash(long start, long end,long siteId,long sheedId) {
        // Delegates to sumCashBetween with isCost true, so it is the sub-sheet's expense total in
        // the window over rows with baoxiao_had exactly 0.
        return sumCashBetween(start, end, siteId,sheedId,true);
    }


    /**
     * 获取子流水本期内支出或是收入的账单数量,不考虑已报销
     * @param start 开始时间
     * @param end   结束时间
     */
    public int countBillsBetween(long start, long end, long siteId, long sheedId, boolean isCost) {
        // Counts rows with a non-null cash, status > -1, the given sheet and sub-sheet, the chosen
        // direction and baoxiao_had exactly 0, which also excludes a NULL baoxiao_had. The
        // inclusive window is always applied, so start 0 and end 0 matches only cash_time 0.
        int result = 0;
        clearSession();
        StringBuilder builder=new StringBuilder();
        builder.append("select count(").append("user_bill.cash) ")
                .append("from user_bill ")
                .append("where status > ").append(-1).append(" and ")
                .append("user_sheet_id = ").append(siteId).append(" and ")
                .append("user_sheet_child_id = ").append(sheedId ).append(" and ")
                .append("cash_time between ").append(start).append(" and ").append(end).append(" and ")
                .append("direction = ").append(isCost?"0":"1").append(" and ")
        .append("baoxiao_had = 0");
        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());
        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);
        try {
            if (cursor != null) {
                if(cursor.moveToFirst()){
                    result = cursor.getInt(0);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * 获取子流水支出或是收入总金额,不考虑已报销
     *
     * @param isCost true 为支出
     * @return 返回支出或是收入总额
     */
    public double sumCashByDirection(long siteId, long sheetId, boolean isCost) {
        // Same filters as countBillsBetween without a time window, summing cash instead; with no
        // matches the single aggregate row holds NULL.
        double sumCash = 0;
        clearSession();
        StringBuilder builder=new StringBuilder();
        builder.append("select sum(").append("user_bill.cash) ")
                .append("from user_bill ")
                .append("where status > ").append(-1).append(" and ")
                .append("user_sheet_id = ").append(siteId).append(" and ")
                .append("user_sheet_child_id = ").append(sheetId).append(" and ")
                .append("direction = ").append(isCost?"0":"1").append(" and ")
                .append("baoxiao_had = 0");
        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());
        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);
        try {
            if (cursor != null) {
                if(cursor.moveToFirst()){
                    sumCash = cursor.getDouble(0);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sumCash;
    }


    /**
     * 获取子流水本期内支出或是收入总金额,不考虑已报销
     * @param start 开始时间
     * @param end   结束时间
     * @param isCost true 为支出
     * @return 返回本期内的子流水的总支出或是总收入
     */
    public double sumCashBetween(long start, long end, long siteId, long sheetId, boolean isCost) {
        // countBillsBetween's filters with SUM in place of COUNT; the inclusive window is always
        // applied.
        double sumCash = 0;
        clearSession();
        StringBuilder builder=new StringBuilder();
        builder.append("select sum(").append("user_bill.cash) ")
                .append("from user_bill ")
                .append("where status > ").append(-1).append(" and ")
                .append("user_sheet_id = ").append(siteId).append(" and ")
                .append("user_sheet_child_id = ").append(sheetId).append(" and ")
                .append("cash_time between ").append(start).append(" and ").append(end).append(" and ")
                .append("direction = ").append(isCost?"0":"1").append(" and ")
                .append("baoxiao_had = 0");
        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());
        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    sumCash = cursor.getDouble(0);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sumCash;
    }

    /**
     * 获取某个日期范围内的预算类目列表
     */
    public UserCatelogBillList getCatalogBudgetList(long startTimeStamp, long endTimeStamp, String budgetMonth, long uSheetId, long uSheetChildId) {
        // Lists the expense catalogs of the sheet owned by getUid() with status > -1, each
        // left-joined to its per-category budget for budgetMonth and then to its matching bills.
        // Catalogs without bills or budgets therefore still appear.
        clearSession();
        long uId = getUid();
        StringBuilder builder=new StringBuilder();
        // budgetMonth is inserted as raw SQL text, so it must be a valid literal. The outer join
        // adds sub-sheet bills with direction 0, baoxiao_had 0 and status > -1 in the inclusive
        // window, and count(cash) counts them per catalog.
        builder.append("select count(user_bill.cash) as catalog_cash_count, sum(user_bill.cash) as catalog_total_cash, catalog_id, icon_code, name, budget, budget_id, budget_status, sort_order, catelog_status ")
        .append("from ")
                .append("(select user_sheet_catalog.catalog_id, user_sheet_catalog.icon_code, user_sheet_catalog.name, wjz_user_budget.budget, user_sheet_catalog.sort_order, wjz_user_budget.id as budget_id, wjz_user_budget.status as budget_status, user_sheet_catalog.status as catelog_status ")
                .append("from user_sheet_catalog ")
                .append("left join wjz_user_budget ")
                .append("on user_sheet_catalog.catalog_id = wjz_user_budget.type_id ")
                .append("and wjz_user_budget.time = ").append(budgetMonth).append(" ")
                .append("and wjz_user_budget.user_sheet_id = ").append(uSheetId).append(" ")
                .append("and wjz_user_budget.type_id is not null ")
                .append("and wjz_user_budget.sheet_budget_type = 2 ")
                .append("and wjz_user_budget.type = 2 ")
                .append("where user_sheet_catalog.user_sheet_id = ").append(uSheetId).append(" ")
                .append("and user_sheet_catalog.isincome = 0 ")
                .append("and user_sheet_catalog.status > -1 ")
                .append("and user_sheet_catalog.uid = ").append(uId).append(" ")
                .append("group by catalog_id order by wjz_user_budget.budget desc, user_sheet_catalog.sort_order asc) ")
                .append("left join user_bill ")
                .append("on user_bill.CATELOG1 = catalog_id ")
                .append("and user_bill.user_sheet_id = ").append(uSheetId).append(" ")
                .append("and user_bill.user_sheet_child_id =").append(uSheetChildId).append(" ")
                .append("and user_bill.direction = 0 ")
                .append("and user_bill.baoxiao_had = 0 ")
                .append("and user_bill.cash_time between ").append(startTimeStamp).append(" and ").append(endTimeStamp).append(" ")
                .append("and user_bill.status > -1 ")
                .append("Group by catalog_id order by budget desc, sort_order asc;");
        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());
        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);
        int billCount=0;

        List<UserBudgetBase> catelogBudgetList = new ArrayList<>();
        int countCatalogBudget=0;
        try {
            if (cursor != null) {
                if(cursor.getCount()!=0&&cursor.moveToFirst()){
                    do{
                        int catalogCashCount=cursor.getInt(0);
                        double catalogTotalCash=cursor.getDouble(1);
                        long catalogId=cursor.getLong(2);
                        String catalogIcon=cursor.getString(3);
                        String catalogName=cursor.getString(4);
                        double budgetAmount=cursor.getDouble(5);
                        long budgetId=cursor.getLong(6);
                        int budgetStatus=cursor.getInt(7);
                        int catelogSort=cursor.getInt(8);
                        int isCatelogDelete=cursor.getInt(9);

                        //排除（没有预算，已删除）的分类
                        if(isCatelogDelete == -1 && isEqualDouble(budgetAmount,0))
                            continue;
                        //有预算的个数
                        if(!isEqualDouble(budgetAmount,0))
                            countCatalogBudget++;

                        // A budget row with status -1 contributes a budget of 0, while its budget
                        // id is still kept.
                        UserCatelogBudgetEntity entity=new UserCatelogBudgetEntity.Builder()
                                .setBudget(budgetStatus==-1?0:budgetAmount)
                                .setIcon(catalogIcon)
                                .setName(catalogName)
                                .setId(catalogId)
                                .setTotalCash(catalogTotalCash)
                                .setBudgetId(budgetId)
                                .setSortOrder(catelogSort)
                                .build();


                        catelogBudgetList.add(entity);
                        // billCount adds up the per-catalog bill counts of the catalogs that were
                        // kept.
                        billCount+=catalogCashCount;

                    }while (cursor.moveToNext());
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // Sorting uses the natural ordering of UserBudgetBase, so the final order comes from its
        // compareTo rather than the SQL ORDER BY.
        Collections.sort(catelogBudgetList);

        UserCatelogBillList result = new UserCatelogBillList();
        result.setBillCount(billCount);
        result.setCatelogBudgetList(catelogBudgetList);
        result.setBudgetTime(budgetMonth);
        result.setUser_sheet_child_id(uSheetChildId);
        result.setUser_sheet_id(uSheetId);
        result.setCount_catelog_budget(countCatalogBudget);

        return result;
    }

    /**
     * Two equal doubles give the same BigDecimal value and scale, so this is an exact equality
     * test: 0.0 equals 0, while 0.0001 does not.
     */
    private boolean isEqualDouble(double a,double b){
        return new BigDecimal(a).equals(new BigDecimal(b));
    }

    /**
     * Counts every status > -1 row of the sheet and sub-sheet, with no time, direction or
     * reimbursement filter.
     */
    public int countBillsInSheetChild(long sheetId, long subSheetId) {
        int result = 0;
        clearSession();
        StringBuilder builder=new StringBuilder();
        builder.append("select count(*) from user_bill ")
                .append("where status > ").append(-1).append(" and ")
                .append("user_sheet_id = ").append(sheetId).append(" and ")
                .append("user_sheet_child_id = ").append(subSheetId);
        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());
        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);
        try {
            if (cursor != null) {
                if(cursor.moveToFirst()){
                    result = cursor.getInt(0);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Lists getUid()'s rows in that sheet and category regardless of status; the session is
     * cleared first.
     */
    public List<UserBillDb> getBillsByCatelog(long sheetId, long catelog_id){
        getDaoSession().clear();
        return getDao().queryBuilder().where(
                UserBillDbDao.Properties.Uid.eq(this.getUid()),
                UserBillDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBillDbDao.Properties.Catelog1.eq(catelog_id))
                .list();
    }

    /**
     * Reads the sheet-level budget of uid for budgetMonth (type 1, no type_id) and left-joins the
     * expense total of the sheet and sub-sheet in the inclusive window, summed over all users.
     * With sheetChildId 0 the budget needs a NULL user_sheet_child_id, while bills need
     * user_sheet_child_id 0. Only the first budget row is read, and there is no result without a
     * budget row.
     */
    public SheetTotalExpenseEntity getSheetTotalExpense(long sheetId, long sheetChildId, long uid, long begin, long end, String budgetMonth){
        SheetTotalExpenseEntity entity = null;
        clearSession();
        StringBuilder builder = new StringBuilder();
        builder.append("select total_cash, budget_user_sheet_id, budget_user_sheet_child_id, budget_uid, budget, time ")
                .append("from ")
                .append("(select budget, user_sheet_id as budget_user_sheet_id, user_sheet_child_id as budget_user_sheet_child_id, uid as budget_uid, time ")
                .append("from wjz_user_budget ")
                .append("where ").append("wjz_user_budget.user_sheet_id = ").append(sheetId).append(" ")
                .append("and wjz_user_budget.user_sheet_child_id ").append(sheetChildId==0?"is null ":"= "+sheetChildId).append(" ")
                .append("and wjz_user_budget.status > -1 ")
                .append("and wjz_user_budget.uid = ").append(uid).append(" ")
                .append("and wjz_user_budget.time = ").append(budgetMonth).append(" ")
                .append("and wjz_user_budget.type = 1 ")
                .append("and wjz_user_budget.type_id is null) ")
                .append("left join ")
                .append("(select sum(user_bill.cash) as total_cash, user_sheet_id, user_sheet_child_id, uid ")
                .append("from user_bill ")
                .append("where ").append("user_bill.user_sheet_id = ").append(sheetId).append(" ")
                .append("and user_bill.user_sheet_child_id = ").append(sheetChildId).append(" ")
                .append("and user_bill.cash_time between ").append(begin).append(" and ").append(end).append(" ")
                .append("and user_bill.status > -1 ")
                .append("and user_bill.baoxiao_had = 0 ")
                .append("and user_bill.direction = 0 ")
                .append("group by user_sheet_id) ")
                .append("on budget_user_sheet_id = user_sheet_id;");

        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());

        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);

        try {
            if (cursor != null) {
                if(cursor.moveToFirst()){
                    double totalCash = cursor.getDouble(0);
                    long budget_user_sheet_id = cursor.getLong(1);
                    long budget_user_sheet_child_id = cursor.getLong(2);
                    long budget_uid = cursor.getLong(3);
                    double budget = cursor.getDouble(4);
                    String time = cursor.getString(5);

                    entity = new SheetTotalExpenseEntity();
                    entity.setTime(time);
                    entity.setAmount(NumberUtil.round(budget, 2));
                    entity.setUid(budget_uid);
                    entity.setTotal_cash(NumberUtil.round(totalCash, 2));
                    entity.setUser_sheet_child_id(budget_user_sheet_child_id);
                    entity.setUser_sheet_id(budget_user_sheet_id);

                }
            }
        } catch(Exception e){
            // A read error discards any partly built entity, so the caller gets null.
            e.printStackTrace();
            entity = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return entity;
    }

    /**
     * Returns uid's per-category budgets for budgetMonth whose catalog row (inner join) belongs to
     * uid and the sheet with status > -1, each with that category's expense total from the
     * sub-sheet's bills in the window. Budgets that round to exactly 0 are skipped, so the list
     * can be empty.
     */
    public List<UserBudgetBase> getBudgetBases(long sheetId, long sheetChildId, long uid, long begin, long end, String budgetMonth){
        clearSession();

        List<UserBudgetBase> bases = null;

        StringBuilder builder = new StringBuilder();
        builder.append("select total_catelog_cash, budget, name, icon_code, budget_catelog_id, time, sort_order ")
                .append("from ")
                .append("(select budget_catelog_id, time, budget, user_sheet_catalog.icon_code as icon_code, user_sheet_catalog.name as name, user_sheet_catalog.sort_order as sort_order ")
                .append("from ")
                .append("(select wjz_user_budget.type_id as budget_catelog_id, time, budget ")
                .append("from wjz_user_budget ")
                .append("where wjz_user_budget.user_sheet_id = ").append(sheetId).append(" ")
                .append("and wjz_user_budget.user_sheet_child_id ").append(sheetChildId==0?"is null ":"= "+sheetChildId).append(" ")
                .append("and wjz_user_budget.status > -1 ")
                .append("and wjz_user_budget.uid = ").append(uid).append(" ")
                .append("and wjz_user_budget.time = ").append(budgetMonth).append(" ")
                .append("and wjz_user_budget.type = 2 ")
                .append("and wjz_user_budget.type_id is not null ")
                .append("group by budget_catelog_id ")
                .append("order by budget desc) ")
                .append("inner join ")
                .append("user_sheet_catalog ")
                .append("on budget_catelog_id = user_sheet_catalog.catalog_id ")
                .append("and user_sheet_catalog.uid = ").append(uid).append(" ")
                .append("and user_sheet_catalog.status > -1 ")
                .append(" ")
                .append("and user_sheet_catalog.user_sheet_id =").append(sheetId).append(") ")
                .append("left join ")
                .append("(select sum(user_bill.cash) as total_catelog_cash, catelog1 ")
                .append("from user_bill ")
                .append("where user_bill.direction = 0 ")
                .append("and user_bill.baoxiao_had = 0 ")
                .append("and user_bill.cash_time between ").append(begin).append(" and ").append(end).append(" ")
                .append("and user_bill.status > -1 ")
                .append("and user_bill.user_sheet_id = ").append(sheetId).append(" ")
                .append("and user_bill.user_sheet_child_id =").append(sheetChildId).append(" ")
                .append("group by catelog1 ")
                .append("order by total_catelog_cash desc) ")
                .append("on budget_catelog_id = catelog1 ")
                .append("order by budget desc, sort_order asc;");

        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());
        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);

        try {
            if (cursor != null) {
                // An empty result returns null rather than an empty list; errors also return null.
                if(cursor.getCount()==0) return null;
                if(cursor.moveToFirst()){
                    bases = new ArrayList<>();
                    do {
                        double totalCatelogCash = cursor.getDouble(0);
                        double budgetAmount = cursor.getDouble(1);
                        String name = cursor.getString(2);
                        String icon = cursor.getString(3);
                        long budgetCatalogId = cursor.getLong(4);
                        String time = cursor.getString(5);

                        totalCatelogCash = NumberUtil.round(totalCatelogCash, 2);
                        budgetAmount = NumberUtil.round(budgetAmount, 2);

                        if(!isEqualDouble(budgetAmount,0))
                            bases.add(new UserCatelogBudgetEntity.Builder().setBudget(budgetAmount).setIcon(icon).setName(name).setId(budgetCatalogId).setTotalCash(totalCatelogCash).build());
                    } while (cursor.moveToNext());
                }
            }
        } catch(Exception e){
            e.printStackTrace();
            bases = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return bases;
    }

    /**
     * Same shape as getBudgetBases for one category id, with no uid filter on the budget or
     * catalog and no catalog status check. It returns null for no rows, a budget that rounds to 0,
     * or an error.
     */
    public UserCatelogBudgetEntity getCatelogBudget(long sheetId, long sheetChildId, long uid, long catlogId, long begin, long end, String budgetMonth){
        clearSession();

        UserCatelogBudgetEntity base = null;

        StringBuilder builder = new StringBuilder();
        builder.append("select total_catelog_cash, budget, name, icon_code, budget_catelog_id, time, sort_order ")
                .append("from ")
                .append("(select budget_catelog_id, time, budget, user_sheet_catalog.icon_code as icon_code, user_sheet_catalog.name as name, user_sheet_catalog.sort_order as sort_order ")
                .append("from ")
                .append("(select wjz_user_budget.type_id as budget_catelog_id, time, budget ")
                .append("from wjz_user_budget ")
                .append("where wjz_user_budget.user_sheet_id = ").append(sheetId).append(" ")
                .append("and wjz_user_budget.user_sheet_child_id ").append(sheetChildId==0?"is null ":"= "+sheetChildId).append(" ")
                .append("and wjz_user_budget.status > -1 ")
                .append("and wjz_user_budget.time = ").append(budgetMonth).append(" ")
                .append("and wjz_user_budget.type = 2 ")
                .append("and wjz_user_budget.type_id = ").append(catlogId).append(" ")
                .append("group by budget_catelog_id ")
                .append("order by budget desc) ")
                .append("inner join ")
                .append("user_sheet_catalog ")
                .append("on budget_catelog_id = user_sheet_catalog.catalog_id ")
                .append("and user_sheet_catalog.user_sheet_id =").append(sheetId).append(") ")
                .append("left join ")
                .append("(select sum(user_bill.cash) as total_catelog_cash, catelog1 ")
                .append("from user_bill ")
                .append("where user_bill.direction = 0 ")
                .append("and user_bill.baoxiao_had = 0 ")
                .append("and user_bill.cash_time between ").append(begin).append(" and ").append(end).append(" ")
                .append("and user_bill.status > -1 ")
                .append("and user_bill.user_sheet_id = ").append(sheetId).append(" ")
                .append("and user_bill.user_sheet_child_id =").append(sheetChildId).append(" ")
                .append("group by catelog1 ")
                .append("order by total_catelog_cash desc) ")
                .append("on budget_catelog_id = catelog1;");

        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());

        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);

        try {
            if (cursor != null) {
                if(cursor.getCount()==0) return null;
                if(cursor.moveToFirst()){
                    double totalCatelogCash = cursor.getDouble(0);
                    double budgetAmount = cursor.getDouble(1);
                    String name = cursor.getString(2);
                    String icon = cursor.getString(3);

                    totalCatelogCash = NumberUtil.round(totalCatelogCash, 2);
                    budgetAmount = NumberUtil.round(budgetAmount, 2);

                    if(!isEqualDouble(budgetAmount,0))
                        base = new UserCatelogBudgetEntity.Builder().setBudget(budgetAmount).setIcon(icon).setName(name).setId(catlogId).setTotalCash(totalCatelogCash).build();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
            base = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return base;
    }

    /**
     * Lists one category's expense bills with baoxiao_had 0 and status > -1 in the sheet,
     * sub-sheet and inclusive window, newest first. Name and icon come from a left join, so a
     * missing catalog row leaves them null.
     */
    public List<UserBillEntity> getCatelogBills(long sheetId, long sheetChildId, long catelogId, long begin, long end){
        clearSession();

        List<UserBillEntity> bills = null;

        StringBuilder builder = new StringBuilder();
        builder.append("select user_bill_id, catelog1, catelog_name, icon_code, cash, currency, ammount, cash_time, pic, baoxiao_allow, baoxiao_had, content, remark, uid ")
                .append("from ")
                .append("(select user_bill.id as user_bill_id, cash, cash_time, pic, baoxiao_allow, baoxiao_had, content, catelog1, remark, currency, ammount, uid ")
                .append("from user_bill ")
                .append("where user_bill.user_sheet_id = ").append(sheetId).append(" ")
                .append("and user_bill.user_sheet_child_id =").append(sheetChildId).append(" ")
                .append("and user_bill.status > -1 ")
                .append("and user_bill.direction = 0 ")
                .append("and user_bill.catelog1 = ").append(catelogId).append(" ")
                .append("and user_bill.baoxiao_had = 0 ")
                .append("and user_bill.cash_time between ").append(begin).append(" and ").append(end).append(") ")
                .append("left join ")
                .append("(select user_sheet_catalog.catalog_id as catelog_id, user_sheet_catalog.name as catelog_name, icon_code ")
                .append("from user_sheet_catalog ")
                .append("where user_sheet_catalog.user_sheet_id = ").append(sheetId).append(" ")
                .append("and user_sheet_catalog.catalog_id = ").append(catelogId).append(") ")
                .append("on catelog1 = catelog_id ")
                .append("order by cash_time desc;");

        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());

        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);

        try {
            if (cursor != null) {
                // No rows return null rather than an empty list, and so does a read error.
                if(cursor.getCount()<=0) return null;
                bills = new ArrayList<>();
                if(cursor.moveToFirst()){
                    do{
                        long id = cursor.getLong(0);
                        String catalogName = cursor.getString(2);
                        String catalogIcon = cursor.getString(3);
                        double cash = cursor.getDouble(4);
                        String currency = cursor.getString(5);
                        double amount = cursor.getDouble(6);
                        long cashTime = cursor.getLong(7);
                        String pic = cursor.getString(8);
                        int baoxiaoAllow = cursor.getInt(9);
                        int baoxiaoHad = cursor.getInt(10);
                        String content = cursor.getString(11);
                        String remark = cursor.getString(12);
                        long uid = cursor.getLong(13);

                        UserBillEntity entity = new UserBillEntity();
                        entity.setId(id);
                        entity.setCatelog_name(catalogName);
                        entity.setCatelog_icon(catalogIcon);
                        entity.setCash(cash);
                        entity.setCurrency(currency);
                        entity.setAmount(amount);
                        entity.setCash_time(cashTime);
                        entity.setPic(pic);
                        entity.setBaoxiao_allow(baoxiaoAllow);
                        entity.setBaoxiao_had(baoxiaoHad);
                        entity.setContent(content);
                        entity.setRemark(remark);
                        entity.setUid(uid);
                        entity.setIs_expense(true);

                        bills.add(entity);

                    } while(cursor.moveToNext());
                }
            }
        } catch(Exception e){
            e.printStackTrace();
            bills = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return bills;
    }

    /**
     * 获取所有未删除的账单
     */
    public List<UserBillDb> getSheetBillsNotDeleted(long siteId){
        // Rows of the sheet with status > -1 for all users, in no set order.
        List<WhereCondition> list = new ArrayList<>();
        list.add(UserBillDbDao.Properties.User_sheet_id.eq(siteId));
        return getDao().queryBuilder().where(UserBillDbDao.Properties.Status.gt(-1), list.toArray(new WhereCondition[list.size()])).build().list();
    }

    /**
     * Newest row by cash_time among status > -1 rows of the sheet in the inclusive window, or
     * null.
     */
    public UserBillDb getLatestBill(long siteId, long begin, long end){
        UserBillDb latestBill = null;
        List<WhereCondition> whereConditionList = new ArrayList<>();
        whereConditionList.add(UserBillDbDao.Properties.User_sheet_id.eq(siteId));
        whereConditionList.add(UserBillDbDao.Properties.Cash_time.between(begin, end));
        List<UserBillDb> list = getDao().queryBuilder().where(
                UserBillDbDao.Properties.Status.gt(-1),
                whereConditionList.toArray(new WhereCondition[whereConditionList.size()]))
                .orderDesc(UserBillDbDao.Properties.Cash_time).limit(1).build().list();
        if(list != null && list.size() > 0) latestBill = list.get(0);
        return latestBill;
    }

    /**
     * Maps up to `limit` newest non-deleted bills of the sheet to UserBillEntity. Catalog rows
     * from UserSheetCatalogService are cached per catelog1, so each category is normally looked up
     * once.
     */
    public List<UserBillEntity> getBillEntities(long siteId, int limit){
        clearSession();
        List<UserBillEntity> bills = new ArrayList<>();
        HashMap<Long, UserSheetCatalogDb> catalogMap = new HashMap<>();
        List<WhereCondition> whereConditionList = new ArrayList<>();
        whereConditionList.add(UserBillDbDao.Properties.User_sheet_id.eq(siteId));
        List<UserBillDb> latestBills = getDao().queryBuilder().where(
                UserBillDbDao.Properties.Status.gt(-1),
                whereConditionList.toArray(new WhereCondition[whereConditionList.size()]))
                .orderDesc(UserBillDbDao.Properties.Cash_time).limit(limit).build().list();
        for(UserBillDb userBillDb:latestBills){
            UserBillEntity bill = new UserBillEntity();
            bill.setId(userBillDb.getId());
            long catalog1 = userBillDb.getCatelog1();
            // When the service returns several rows, the last one ends up cached and shown. A
            // category with no row is not cached, so it is looked up again for each bill and
            // leaves name and icon unset.
            if(catalogMap.containsKey(catalog1)){
                UserSheetCatalogDb catalogDb = catalogMap.get(catalog1);
                bill.setCatelog_name(catalogDb.getName());
                bill.setCatelog_icon(catalogDb.getIcon_code());
            }else {
                List<UserSheetCatalogDb> userSheetCatalogDbs = UserSheetCatalogService.getInstance().listByCatalogId(siteId, catalog1);
                if(userSheetCatalogDbs != null && userSheetCatalogDbs.size() > 0){
                    for(UserSheetCatalogDb catalogDb:userSheetCatalogDbs){
                        catalogMap.put(catalog1, catalogDb);
                        bill.setCatelog_name(catalogDb.getName());
                        bill.setCatelog_icon(catalogDb.getIcon_code());
                    }
                }
            }
            bill.setCash(userBillDb.getCash());
            bill.setCurrency(userBillDb.getCurrency());
            // A missing ammount becomes 0.
            if(userBillDb.getAmmount() != null){
                bill.setAmount(userBillDb.getAmmount());
            }else {
                bill.setAmount(0D);
            }
            bill.setCash_time(userBillDb.getCash_time());
            bill.setPic(userBillDb.getPic());
            bill.setBaoxiao_allow(userBillDb.getBaoxiao_allow());
            bill.setBaoxiao_had(userBillDb.getBaoxiao_had().shortValue());
            bill.setContent(userBillDb.getContent());
            bill.setRemark(userBillDb.getRemark());
            bill.setUid(userBillDb.getUid());
            bill.setIs_expense(userBillDb.getDirection() == 0);

            bills.add(bill);
        }

        return bills;
    }

    /**
     * Expense total of the whole sheet over all sub-sheets and users in the inclusive window,
     * counting only rows with baoxiao_had 0 and status > -1.
     */
    public double sumSheetExpense(long sheetId, long begin, long end){
        clearSession();

        double totalCash = 0D;

        StringBuilder builder = new StringBuilder();
        builder.append("select sum(user_bill.cash) ")
                .append("from ")
                .append("user_bill ")
                .append("where user_bill.user_sheet_id = ").append(sheetId).append(" ")
                .append("and user_bill.status > -1 ")
                .append("and user_bill.direction = 0 ")
                .append("and user_bill.baoxiao_had = 0 ")
                .append("and user_bill.cash_time between ").append(begin).append(" and ").append(end);

        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());

        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);

        try {
            if (cursor != null) {
                if(cursor.getCount()<=0) return totalCash;
                if(cursor.moveToFirst()){
                    totalCash = cursor.getDouble(0);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return totalCash;
    }

    /**
     * Groups the sheet's expense rows with baoxiao_had 0 and status > -1 by category over all
     * time, then attaches name and icon from that sheet's catalog row. A category without such a
     * row keeps NULL name and icon. Null is returned for no rows or on error, and the outer query
     * has no ORDER BY, so the inner descending order is not guaranteed.
     */
    public List<ExpenseCatelogItemEntity> getExpenseCatelogItems(long sheetId){
        clearSession();
        StringBuilder builder = new StringBuilder();
        builder.append("select user_sheet_catalog.name as catelog_name, user_sheet_catalog.icon_code as catelog_icon, catelog_id, catelog_cash ")
                .append("from ")
                .append("(select sum(user_bill.cash) as catelog_cash, catelog1 as catelog_id, user_bill.user_sheet_id as sheet_id ")
                .append("from user_bill ")
                .append("where user_bill.user_sheet_id = ").append(sheetId).append(" ")
                .append("and user_bill.status > -1 ")
                .append("and user_bill.direction = 0 ")
                .append("and user_bill.baoxiao_had = 0 ")
                .append("group by catelog_id  ")
                .append("order by catelog_cash desc ) ")
                .append("left join ")
                .append("user_sheet_catalog ")
                .append("on catelog_id = user_sheet_catalog.catalog_id ")
                .append("and user_sheet_catalog.user_sheet_id = sheet_id ");

        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());

        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);

        try {
            if (cursor != null) {
                if(cursor.getCount()<=0) return null;
                List<ExpenseCatelogItemEntity> catelogItemEntities = new ArrayList<>();
                if(cursor.moveToFirst()){
                    do{
                        String name = cursor.getString(0);
                        String icon = cursor.getString(1);
                        long catelogId = cursor.getLong(2);
                        double catelogCash = cursor.getDouble(3);

                        ExpenseCatelogItemEntity entity = new ExpenseCatelogItemEntity();
                        entity.setCatelog_name(name);
                        entity.setCatelog_icon(icon);
                        entity.setCatelog_id(catelogId);
                        entity.setTotal_cash(catelogCash);

                        catelogItemEntities.add(entity);
                    } while(cursor.moveToNext());
                }
                return catelogItemEntities;
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Same as getExpenseCatelogItems, limited to the inclusive cash_time window.
     */
    public List<ExpenseCatelogItemEntity> getExpenseCatelogItemsInRange(long sheetId, long begin, long end){
        clearSession();
        StringBuilder builder = new StringBuilder();

        builder.append("select user_sheet_catalog.name as catelog_name, user_sheet_catalog.icon_code as catelog_icon, catelog_id, catelog_cash ")
                .append("from ")
                .append("(select sum(user_bill.cash) as catelog_cash, catelog1 as catelog_id, user_bill.user_sheet_id as sheet_id ")
                .append("from user_bill ")
                .append("where user_bill.user_sheet_id = ").append(sheetId).append(" ")
                .append("and user_bill.status > -1 ")
                .append("and user_bill.direction = 0 ")
                .append("and user_bill.baoxiao_had = 0 ")
                .append("and user_bill.cash_time between ").append(begin).append(" and ").append(end).append(" ")
                .append("group by catelog_id  ")
                .append("order by catelog_cash desc ) ")
                .append("left join ")
                .append("user_sheet_catalog ")
                .append("on catelog_id = user_sheet_catalog.catalog_id ")
                .append("and user_sheet_catalog.user_sheet_id = sheet_id ");

        LogUtil.tag("sql").i("==> execute sql :"+builder.toString());

        Cursor cursor = getDao().getDatabase().rawQuery(builder.toString(), null);

        try {
            if (cursor != null) {
                if(cursor.getCount()<=0) return null;
                List<ExpenseCatelogItemEntity> catelogItemEntities = new ArrayList<>();
                if(cursor.moveToFirst()){
                    do{
                        String name = cursor.getString(0);
                        String icon = cursor.getString(1);
                        long catelogId = cursor.getLong(2);
                        double catelogCash = cursor.getDouble(3);

                        ExpenseCatelogItemEntity entity = new ExpenseCatelogItemEntity();
                        entity.setCatelog_name(name);
                        entity.setCatelog_icon(icon);
                        entity.setCatelog_id(catelogId);
                        entity.setTotal_cash(catelogCash);

                        catelogItemEntities.add(entity);
                    } while(cursor.moveToNext());
                }
                return catelogItemEntities;
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Returns true only when the sheet has no rows at all, counting every status and user.
     */
    public boolean hasBills(long sheetId) {
        clearSession();
        long count = getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId)).count();
        return (count == 0);
    }

    /**
     * 账本在 begin 与 end 之间的支出（isCost）或收入总额，不含已删除和已报销的账单
     */
    public double getSumBetween(long sheetId, long begin, long end, boolean isCost) {
        // Values are bound as parameters rather than concatenated. Unlike the other expense sums,
        // a NULL baoxiao_had counts as not 1, so such rows are included, and the inclusive window
        // is always applied.
        Cursor cursor = getDao().getDatabase().rawQuery("select sum(cash) from user_bill where user_sheet_id = ? and status > -1"
                        + " and direction = ? and cash_time between ? and ? and (baoxiao_had is null or baoxiao_had <> 1)",
                new String[]{String.valueOf(sheetId), isCost ? "0" : "1", String.valueOf(begin), String.valueOf(end)});
        try {
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 账本在 start 与 end 之间未删除的账单笔数
     */
    public long getBillCount(long start, long end, long sheetId) {
        // Inclusive window count over all users of the sheet, rows with status > -1 only.
        return getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBillDbDao.Properties.Status.gt(-1), UserBillDbDao.Properties.Cash_time.between(start, end)).count();
    }

    /**
     * 账本最新一笔未删除账单的记账时间，没有账单时为 0
     */
    public Long getLatestBillTime(Long sheetId) {
        // Ordering by cash_time picks the bill with the latest booked time, not the latest created
        // or updated one.
        UserBillDb bill = getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBillDbDao.Properties.Status.gt(-1)).orderDesc(UserBillDbDao.Properties.Cash_time).limit(1).unique();
        return bill == null ? 0L : bill.getCash_time();
    }
}
