/*
 * Keeps the user_sheet table through greenDAO: saving and updating sheets, reading a sheet's
 * currency, removing a sheet with what hangs off it, and listing the sheets a user can see. The
 * visible sheets are built in raw SQL as a UNION of sheets the user owns and sheets listed for the
 * user in user_sheet_share, both with status above -1, and cursorToSheets maps the rows back to
 * entities. deleteSheet removes rows from the budget, member, catalog, share, child and bill
 * services before the sheet row, while purgeSheet walks the same services marking rows deleted.
 * The syncstatus column drives sync work: below 9 selects unsynced sheets, and a nonzero value
 * becomes -1 when a sheet is marked deleted.
 */
package com.selravo.wjz.db.service;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetDbDao;
import com.selravo.wjz.greendao.UserSheetDbDao.Properties;
import com.selravo.wjz.model.database.FuseUserSheetInfo;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class UserSheetService extends BaseService<UserSheetDbDao> {
    /**
     * Tag used when logging deletions.
     */
    public static final String TAG = UserSheetService.class.getSimpleName();

    public static UserSheetService getInstance() {
        // Fetched from the shared Builder registry, keyed by the DAO class, and cast to this type.
        return (UserSheetService) Builder.instance.getService(UserSheetDbDao.class);
    }

    public UserSheetService(UserSheetDbDao service) {
        super(service, "user_sheet");
    }

    public synchronized long saveSheet(UserSheetDb sheet) {
        // Inserts or overwrites by key and returns the row id.
        return getDao().insertOrReplace(sheet);
    }

    public synchronized void saveSheets(List<UserSheetDb> sheets) {
        // Plain insert in one transaction, unlike saveSheet: an id already in the table makes the
        // insert fail instead of replacing the row.
        getDao().insertInTx(sheets);
    }

    public synchronized void updateSheets(List<UserSheetDb> sheets) {
        getDao().updateInTx(sheets);
    }

    public String getCurrency(long sheetId) {
        clearSession();
        // Returned when no sheet of the current user has this id or the query throws.
        String currency = "CNY";
        try {
            // The sheet must also belong to the current user, so a sheet shared by another owner
            // falls back to CNY.
            UserSheetDb userSheetDb = getDao().queryBuilder().where(Properties.Id.eq(Long.valueOf(sheetId)), Properties.Uid.eq(Long.valueOf(getUid()))).limit(1).unique();
            return userSheetDb == null ? "CNY" : userSheetDb.getCurrency();
        } catch (Exception e) {
            return currency;
        }
    }

    public synchronized void deleteSheet(long sheetId) {
        LogUtil.tag(TAG).i("==> delete user_sheet with id: " + sheetId);
        // Dependent rows go before the sheet row, and children are purged before the sheet's
        // bills.
        UserBudgetService.getInstance().deleteBySheetId(sheetId);
        UserMemberService.getInstance().deleteBySheetId(sheetId);
        UserSheetCatalogService.getInstance().deleteByUserSheet(sheetId);
        UserSheetShareService.getInstance().deleteBySheetId(sheetId);
        UserSheetChildService.getInstance().purgeChildrenBySheet(sheetId);
        UserBillService.getInstance().deleteBillsBySheet(sheetId);
        getDao().deleteByKey(Long.valueOf(sheetId));
    }

    public synchronized void purgeSheet(long sheetId) {
        // Same order as deleteSheet, but each service marks rows deleted instead of removing them,
        // ending with this sheet.
        UserBudgetService.getInstance().markDeletedBySheetId(sheetId);
        UserMemberService.getInstance().markSheetDeleted2(sheetId);
        UserSheetCatalogService.getInstance().markAllDeleted(sheetId);
        UserSheetChildService.getInstance().softDeleteChildrenBySheet(sheetId);
        UserBillService.getInstance().markSheetBillsDeleted(sheetId);
        markSheetDeleted(sheetId);
    }

    @Override
    public void markSheetDeleted(long sheetId) {
        UserSheetDb userSheetDb = getSheetById(sheetId);
        if (userSheetDb != null) {
            // A sync status of 0 is kept and any other becomes -1; status -1 takes the sheet out
            // of the status above -1 filters of the listing queries.
            if (userSheetDb.getSyncstatus() != 0) {
                userSheetDb.setSyncstatus(-1);
            }
            userSheetDb.setStatus(-1);
            // updateSheet writes only while the row still exists.
            updateSheet(userSheetDb);
        }
    }

    // Sheets owned by the user plus sheets shared with the user
    public UserSheetDb getFirstSheet(long uid) {
        StringBuffer sql = new StringBuffer("SELECT * FROM ");
        sql.append(getTableName());
        sql.append(" WHERE UID = ").append(uid).append(" AND STATUS > -1");
        sql.append(" UNION SELECT * FROM ").append(getTableName()).append(" WHERE ID IN (SELECT USER_SHEET_ID FROM user_sheet_share WHERE UID = ").append(uid).append(" AND STATUS > -1) AND STATUS > -1");
        // UNION drops duplicates, so a sheet both owned and shared appears once; ascending CREATED
        // with LIMIT 1 keeps the oldest.
        sql.append(" ORDER BY CREATED LIMIT 1");
        List<UserSheetDb> sheets = cursorToSheets(getDao().getDatabase().rawQuery(sql.toString(), null));
        // Null when the user can see no sheet.
        return sheets.size() > 0 ? sheets.get(0) : null;
    }

    public UserSheetDb getSheetById(long sheetId) {
        return getDao().queryBuilder().where(Properties.Id.eq(Long.valueOf(sheetId)), new WhereCondition[0]).limit(1).unique();
    }

    public synchronized void updateSheet(UserSheetDb userSheetDb) {
        // A null entity or an id with no row is skipped; otherwise every column of the entity is
        // written.
        if (!(userSheetDb == null || getDao().queryBuilder().where(Properties.Id.eq(Long.valueOf(userSheetDb.getId())), new WhereCondition[0]).build().unique() == null)) {
            getDao().update(userSheetDb);
        }
    }

    public synchronized List<UserSheetDb> getUnsyncedSheets() {
        // Current user's sheets below sync status 9, soft-deleted ones included.
        return getDao().queryBuilder().where(UserSheetDbDao.Properties.Uid.eq(Long.valueOf(getUid())), UserSheetDbDao.Properties.Syncstatus.lt(Integer.valueOf(9))).list();
    }

    public long countSheets(long uid) {
        StringBuffer sql = new StringBuffer("SELECT COUNT(1) FROM (");
        // Counts the same owned-plus-shared union as getAllSheets, so a sheet found in both halves
        // counts once.
        sql.append("SELECT * FROM ").append(getTableName()).append(" WHERE UID = ").append(uid).append(" AND STATUS > -1");
        sql.append(" UNION SELECT * FROM ").append(getTableName()).append(" WHERE ID IN(")
                .append("SELECT USER_SHEET_ID FROM user_sheet_share WHERE UID = ").append(uid).append(" AND STATUS > -1 ")
                .append(") AND STATUS > -1");
        sql.append(") t ");
        Cursor cursor = getDao().getDatabase().rawQuery(sql.toString(), null);
        long count = 0;
        if (cursor == null) {
            return 0;
        }
        while (cursor.moveToNext()) {
            // Read by the column name COUNT(1); the outer query yields one row, so the loop
            // assigns once.
            count = cursor.getLong(cursor.getColumnIndex("COUNT(1)"));
        }
        cursor.close();
        return count;
    }

    public List<UserSheetDb> getSheetsExcluding(long uid, long[] spares) {
        StringBuffer sql = new StringBuffer("SELECT * FROM ");
        // Each id in spares is excluded from both halves of the union, e.g. spares {3, 7} adds "ID
        // NOT IN ( 3,7 ) " to each half.
        sql.append(getTableName()).append(" WHERE UID = ").append(uid).append(" AND STATUS > -1");
        sql.append(" AND ID NOT IN ( ");
        int i = 0;
        int len = spares.length;
        for (long spare : spares) {
            sql.append(spare);
            // A comma follows every id but the last, which is followed by the closing parenthesis;
            // as that parenthesis is written only inside the loop, spares needs at least one id.
            if (i < len - 1) {
                sql.append(",");
            } else {
                sql.append(" ) ");
            }
            i++;
        }
        sql.append(" UNION SELECT * FROM ").append(getTableName()).append(" WHERE ID IN (")
                .append("SELECT USER_SHEET_ID FROM user_sheet_share WHERE UID = ").append(uid).append(" AND STATUS > -1")
                .append(") AND STATUS > -1 ");
        sql.append(" AND ID NOT IN ( ");
        int j = 0;
        int length = spares.length;
        for (long spare2 : spares) {
            sql.append(spare2);
            if (j < length - 1) {
                sql.append(",");
            } else {
                sql.append(" ) ");
            }
            j++;
        }
        // Oldest created first.
        sql.append(" ORDER BY CREATED ");
        return cursorToSheets(getDao().getDatabase().rawQuery(sql.toString(), null));
    }

    public List<FuseUserSheetInfo> getFusedSheetInfos(long fuseId, long sheetId, long basePersonTypeId) {
        // The OR of "Id > sheetId" and "Id < sheetId" keeps every sheet except sheetId itself.
        WhereCondition idWhereCondition = getDao().queryBuilder().or(Properties.Id.gt(Long.valueOf(sheetId)), Properties.Id.lt(Long.valueOf(sheetId)));
        WhereCondition whereCond;
        // Templates 1 and 2 are matched together
        if (basePersonTypeId == 1 || basePersonTypeId == 2) {
            whereCond = getDao().queryBuilder().or(Properties.Sheet_templete_id.eq(Integer.valueOf(1)), Properties.Sheet_templete_id.eq(Integer.valueOf(2)));
        } else {
            whereCond = Properties.Sheet_templete_id.eq(Long.valueOf(basePersonTypeId));
        }
        // fuseId is matched against Uid; a sheet must be active, of a matching template and not
        // sheetId itself.
        List<UserSheetDb> sheets = getDao().queryBuilder().where(Properties.Uid.eq(Long.valueOf(fuseId)), whereCond, Properties.Status.gt(Integer.valueOf(-1)), idWhereCondition).list();
        // Stays null when no sheet matches, while matches that are all shared give an empty list.
        List<FuseUserSheetInfo> results = null;
        if (sheets.size() > 0) {
            results = new ArrayList();
            for (UserSheetDb sheetDb : sheets) {
                long count = UserSheetShareService.getInstance().countActiveBySheet(sheetDb.getId());
                // Only sheets with no active share rows are kept, so the count handed to
                // assignment is 0 each time.
                if (count == 0) {
                    results.add(new FuseUserSheetInfo().assignment(sheetDb, count));
                }
            }
        }
        return results;
    }

    public List<UserSheetDb> getSheetsByTemplate(long templetId) {
        // No user or status filter, so sheets of any user with this template come back,
        // soft-deleted ones included.
        return getDao().queryBuilder().where(Properties.Sheet_templete_id.eq(Long.valueOf(templetId)), new WhereCondition[0]).list();
    }

    public List<UserSheetDb> getAllSheets(long uid) {
        StringBuffer sql = new StringBuffer("SELECT * FROM ");
        sql.append(getTableName()).append(" WHERE UID = ").append(uid).append(" AND STATUS > -1");
        sql.append(" UNION SELECT * FROM ").append(getTableName()).append(" WHERE ID IN (")
                .append("SELECT USER_SHEET_ID FROM user_sheet_share WHERE UID = ").append(uid)
                .append(" AND STATUS > -1")
                .append(") AND STATUS > -1");
        sql.append(" ORDER BY CREATED");
        // Same owned-plus-shared union as getFirstSheet, every row, oldest CREATED first.
        return cursorToSheets(getDao().getDatabase().rawQuery(sql.toString(), null));
    }

    /**
     * Columns are looked up by their upper-case names from SELECT *, and the cursor passed in is
     * closed here once read; a null cursor gives an empty list.
     */
    private List<UserSheetDb> cursorToSheets(Cursor c) {
        List<UserSheetDb> sheets = new ArrayList();
        if (c != null) {
            while (c.moveToNext()) {
                UserSheetDb sheet = new UserSheetDb();
                sheet.setId(c.getLong(c.getColumnIndex("ID")));
                sheet.setName(c.getString(c.getColumnIndex("NAME")));
                sheet.setUid(c.getLong(c.getColumnIndex("UID")));
                sheet.setSheet_templete_id(c.getLong(c.getColumnIndex("SHEET_TEMPLETE_ID")));
                sheet.setBg_color(c.getString(c.getColumnIndex("BG_COLOR")));
                sheet.setBg_image(c.getString(c.getColumnIndex("BG_IMAGE")));
                sheet.setCreated(c.getLong(c.getColumnIndex("CREATED")));
                sheet.setUpdated(c.getLong(c.getColumnIndex("UPDATED")));
                sheet.setSort_order(c.getInt(c.getColumnIndex("SORT_ORDER")));
                sheet.setStatus(c.getInt(c.getColumnIndex("STATUS")));
                sheet.setSyncstatus(c.getInt(c.getColumnIndex("SYNCSTATUS")));
                sheet.setBegin_of_month(c.getInt(c.getColumnIndex("BEGIN_OF_MONTH")));
                sheet.setTheme_id(c.getLong(c.getColumnIndex("THEME_ID")));
                sheet.setCurrency(c.getString(c.getColumnIndex("CURRENCY")));
                sheets.add(sheet);
            }
            c.close();
        }
        return sheets;
    }

    public long getLatestUpdated() {
        // The session is cleared before the query, as in getCurrency.
        clearSession();
        // Rows with Syncstatus other than 0 count. The result is the newest Updated among
        // the user's sheets, or 0 when there are none.
        UserSheetDb sheetDb = getDao().queryBuilder().where(Properties.Uid.eq(Long.valueOf(getUid())), Properties.Syncstatus.notEq(Integer.valueOf(0))).orderDesc(Properties.Updated).limit(1).unique();
        return sheetDb == null ? 0 : sheetDb.getUpdated();
    }
}
