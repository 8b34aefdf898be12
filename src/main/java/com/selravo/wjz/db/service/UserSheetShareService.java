/*
 * Wraps greenDAO queries on the user_sheet_share table, whose rows link a uid and nickname to a
 * shared sheet and carry a status and a syncstatus. A row counts as active when its status is
 * above -1. markDeletedByIds sets the status to -2, which hides rows from the count and getActive
 * queries but keeps them in the table. deleteBySheetId removes rows outright. Two raw-SQL readers
 * build uid-to-nickname maps, and getLatestUpdated reports the newest updated value for getUid()
 * on a sheet.
 */
package com.selravo.wjz.db.service;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.greendao.UserSheetShareDbDao;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class UserSheetShareService extends BaseService<UserSheetShareDbDao> {
    public UserSheetShareService(UserSheetShareDbDao dao) {
        // The same table name is hard-coded in queryUidNicksBySheet's SQL, so the two must change
        // together.
        super(dao, "user_sheet_share");
    }

    public static UserSheetShareService getInstance() {
        // Fetches the instance registered for this DAO class; the cast fails if the registry holds
        // a different service type for it.
        return (UserSheetShareService) Builder.instance.getService(UserSheetShareDbDao.class);
    }

    /**
     * 通过账本标识 删除账本共享子项
     * @param user_sheet_id
     */
    public void deleteBySheetId(long user_sheet_id) {
        // Bulk SQL delete: entities already loaded into the session's identity scope stay cached,
        // so reads that must not see them clear the session first, as getActiveBySheet does.
        getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(user_sheet_id), new WhereCondition[0])
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //通过标识 打上删除标记
    public void markDeletedByIds(List<Long> uss_id) {
        // Loads every row whose id is in the list; ids with no matching row are skipped without
        // error.
        List<UserSheetShareDb> list = getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.Id.in(uss_id), new WhereCondition[0])
                .list();

        for (UserSheetShareDb uss : list) {
            // -2 fails the gt(-1) test used by the active queries, so the row stops being counted
            // or listed but is not removed.
            uss.setStatus(-2);
            uss.setSyncstatus(1);
            // Each row is written by its own update call, not in one transaction as saveAll does.
            getDao().update(uss);
        }
    }

    //保存所有的账单共享子项
    public void saveAll(List<UserSheetShareDb>  shares) {
        // One transaction: rows whose primary key already exists are replaced, the rest inserted.
        getDao().insertOrReplaceInTx(shares);
    }

    //根据账本标识 查询有效子项数量
    public long countActiveBySheet(long user_sheet_id) {
        // Example: a sheet with rows of status 0 and -2 counts 1, since only 0 passes gt(-1).
        return getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.User_sheet_id.eq(user_sheet_id),
                        UserSheetShareDbDao.Properties.Status.gt(-1))
                .count();
    }

    //根据账本标识 和 用户标识 查询有效子项数量
    public long countActiveByUserAndSheet(long user_sheet_id, long uid) {
        return getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.User_sheet_id.eq(user_sheet_id),
                        UserSheetShareDbDao.Properties.Uid.eq(uid),
                        UserSheetShareDbDao.Properties.Status.gt(-1))
                .count();
    }

    //根据账本标识 查询有效子项
    public List<UserSheetShareDb> getActiveBySheet(long user_sheet_id) {
        // Clears every cached entity in the session, not just this DAO's, so the returned list
        // reflects current table contents; results are oldest-created first.
        getDaoSession().clear();
        return getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.User_sheet_id.eq(user_sheet_id),
                        UserSheetShareDbDao.Properties.Status.gt(-1))
                .orderAsc(new Property[]{UserSheetShareDbDao.Properties.Created})
                .list();
    }

    //根据账本标识 和 用户标识 查找子项
    public UserSheetShareDb findBySheetAndUid(long sheet_id, long uid) {
        // Status is not checked, so a row marked -2 can be returned; limit(1) keeps unique() from
        // failing when several rows share the sheet and uid, and null comes back when none match.
        return getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.User_sheet_id.eq(sheet_id),
                        UserSheetShareDbDao.Properties.Uid.eq(uid))
                .limit(1)
                .unique();
    }

    public HashMap<Long, String> getUidNickMap() {
        Cursor cursor = null;
        HashMap<Long, String> hashMap = new HashMap<>();
        // Reads every row in the table, whatever its sheet or status.
        String sql = "select uid,user_nick from " + getTableName() + " ;";
        try {
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            int count =  cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; ++i) {
                long uid= cursor.getLong(0);
                String userNick = cursor.getString(1);
                // A uid found in several rows keeps the nickname of the last row read.
                hashMap.put(uid, userNick);
                cursor.moveToNext();
            }
            return hashMap;
        } catch (Exception exception) {
            // On an error the map filled so far is returned; the result is never null.
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashMap;
    }


    /**
     * 根据账本id 获取所有共享用户
     *
     * @param user_sheet_id
     * @return
     */
    public HashMap<Long, String> queryUidNicksBySheet(long user_sheet_id) {
        clearSession();
        StringBuilder sql = new StringBuilder();
        sql.append("select uid, user_nick ")
                .append("from user_sheet_share ")
                .append("where user_sheet_share.user_sheet_id = ")
                .append(user_sheet_id)
                .append(";");

        LogUtil.tag("sql").i("==> execute sql :" + sql.toString());
        // The cursor is closed before each return.
        Cursor cursor = getDao().getDatabase().rawQuery(sql.toString(), null);
        HashMap<Long, String> userMap = null;
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            // Returns null, not an empty map, when the sheet has no rows, so callers must
            // null-check, unlike getUidNickMap.
            return null;
        }

        userMap = new HashMap<>();
        if (cursor.moveToFirst()) {
            do {
                long uid = cursor.getLong(0);
                String userNick = cursor.getString(1);
                userMap.put(uid, userNick);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userMap;
    }


    /**
     * 获取最近更新时间
     *
     * @param user_sheet_id
     * @return
     */
    @Override
    public long getLatestUpdated(long user_sheet_id) {
        // Filters on getUid() and the sheet and keeps the row with the largest updated value; 0 is
        // returned when no such row exists.
        UserSheetShareDb uss = getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.Uid.eq(getUid()),
                        UserSheetShareDbDao.Properties.User_sheet_id.eq(user_sheet_id))
                .orderDesc(UserSheetShareDbDao.Properties.Updated)
                .limit(1)
                .unique();
        return uss == null ? 0 : uss.getUpdated();
    }

    /**
     * 根据uid统计分享次数
     * @param uid
     * @return
     */
    public int countByUid(long uid) {
        // Counts rows for the uid across all sheets and statuses by loading them, not with a SQL
        // count.
        List<UserSheetShareDb> list = getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.Uid.eq(uid), new WhereCondition[0])
                .list();
        return (list == null) ? 0 : list.size();
    }
}
