/*
 * Stores and queries sheet members in the user_member table through greenDAO, with soft deletion
 * that sets status -1 and also sets syncstatus -1 unless it is 0. A member is visible to a sheet
 * when its user_sheet_id matches, or when it belongs to the current uid with user_sheet_id 0;
 * findByName, findActiveVisible and findPendingSync share this rule. findMembersWithBills runs raw
 * SQL against user_bill to list the members that have live bills in the current sheet.
 */
package com.selravo.wjz.db.service;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserMemberDbDao;
import com.selravo.wjz.greendao.UserMemberDbDao.Properties;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class UserMemberService extends BaseService<UserMemberDbDao> {

    public UserMemberService(UserMemberDbDao userMemberDbDao) {
        super(userMemberDbDao, "user_member");
    }

    public static UserMemberService getInstance() {
        return (UserMemberService)Builder.instance.getService(UserMemberDbDao.class);
    }

    public synchronized long saveMember(final UserMemberDb member){
        return getDao().insertOrReplace(member);
    }

    public UserMemberDb findById(long memberId) {
        // Status is not checked, so deleted members are returned as well.
        return getDao().queryBuilder().where(Properties.Id.eq(memberId)).unique();
    }

    public UserMemberDb findByNameAndSheet(long sheetId, String userMemberName) {
        clearSession();
        // Exact name match within one sheet only; with no ordering, limit(1) picks an arbitrary
        // row when names repeat.
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId),Properties.Name.eq(userMemberName)).limit(1).unique();
    }
    public UserMemberDb findByName(long sheetId, String userMemberName) {
        clearSession();
        // The name may belong to this sheet or to one of the current user's members stored with
        // sheet id 0.
        WhereCondition joinSheetCondition = getDao().queryBuilder()
                .and(Properties.Uid.eq(getUid()), Properties.User_sheet_id.eq(0));
        WhereCondition sheetCondition = getDao().queryBuilder()
                .or(Properties.User_sheet_id.eq(sheetId), joinSheetCondition);
        return getDao().queryBuilder()
                .where(Properties.Name.eq(userMemberName), sheetCondition).limit(1).unique();
    }

    public void saveMembers(final List<UserMemberDb> members){
        getDao().insertOrReplaceInTx(members);
    }

    public void updateMembers(final List<UserMemberDb> members){
        // updateInTx only changes existing rows by key; unlike saveMembers, it inserts nothing.
        getDao().updateInTx(members);
    }

    /**
     * Does nothing when no row has the id; otherwise it applies the rule that keeps syncstatus 0
     * and sets -1 for any other value.
     */
    public synchronized void markDeleted(long userMemberId) {
        UserMemberDb member = getDao().queryBuilder()
                .where(Properties.Id.eq(userMemberId)).unique();
        if (null != member) {
            if (member.getSyncstatus() != 0) {
                member.setSyncstatus(-1);
            }
            member.setStatus(-1);
            getDao().update(member);
        }
    }

    public List<UserMemberDb> findActiveBySheet(long sheetId) {
        // Active means status exactly 1, so any other status is left out.
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId),
                Properties.Status.eq(1)).list();
    }

    public List<UserMemberDb> findBySheet(long sheetId) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId)).list();
    }

    public List<UserMemberDb> findByUid(long uid) {
        return getDao().queryBuilder().where(Properties.Uid.eq(uid)).list();
    }

    public List<UserMemberDb> findByUidAndSheet(long uid, long userSheetId) {
        return getDao().queryBuilder().where(Properties.Uid.eq(uid), Properties.User_sheet_id.eq(userSheetId)).list();
    }

    /**
     * Visible members with status exactly 1.
     */
    public List<UserMemberDb> findActiveVisible(long sheetId) {
        // user_sheet_id = ? OR (uid = ? AND user_sheet_id = 0)
        WhereCondition joinSheetCondition = getDao().queryBuilder()
                .and(Properties.Uid.eq(getUid()), Properties.User_sheet_id.eq(0));
        WhereCondition sheetCondition = getDao().queryBuilder()
                .or(Properties.User_sheet_id.eq(sheetId), joinSheetCondition);
        return getDao().queryBuilder().where(sheetCondition,
                Properties.Status.eq(1)).list();
    }

    public List<UserMemberDb> findMembersWithBills() {
        Cursor cursor = null;
        List<UserMemberDb> user_member = new ArrayList<>();
        long userSheetId = getSheetId();
        // Joins bills to members on user_member_id, keeps the current sheet's bills with status >
        // -1, and groups by member id so each member appears once.
        String sql = "select b.id,b.name from user_bill a,user_member b where a" +
                ".user_member_id=b.id  and a.user_sheet_id=" + userSheetId + " and a" +
                ".status>-1 group by b.id;";
        try {
            cursor = getDaoSession().getDatabase().rawQuery(sql, null);
            // Only id and name are selected, so the returned objects carry just those plus the
            // sheet id set below.
            int nCount = cursor.getCount();//查询结果行数
            cursor.moveToFirst();
            for (int i = 0; i < nCount; i++) {
                UserMemberDb member = new UserMemberDb();
                member.setId(cursor.getLong(0));
                member.setName(cursor.getString(1));
                member.setUser_sheet_id(userSheetId);
                cursor.moveToNext();
                user_member.add(member);
            }
        } catch (Exception e) {
            // On an error, the trace is printed and the members gathered so far are returned;
            // finally closes the cursor in either case.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user_member;
    }

    /**
     * 删除当前用户在该账本下的成员
     */
    public synchronized void deleteBySheetId(long sheetId) {
        // Physically removes the current uid's members in the sheet, leaving any loaded entities
        // in greenDAO's identity scope.
        getDao().queryBuilder()
                .where(Properties.Uid.eq(getUid()), Properties.User_sheet_id.eq(sheetId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Soft-deletes every member of the current uid in the sheet using the markDeleted rule, then
     * saves them in one transaction.
     */
    public synchronized void markSheetDeleted2(long sheetId) {
        clearSession();
        List<UserMemberDb> list = getDao().queryBuilder()
                .where(Properties.Uid.eq(getUid()), Properties.User_sheet_id.eq(sheetId)).build().list();
        if (null != list && list.size() > 0) {
            for (UserMemberDb db : list) {
                if (db.getSyncstatus() != 0) {
                    db.setSyncstatus(-1);
                }
                db.setStatus(-1);
            }
            saveMembers(list);
        }
    }

    public List<UserMemberDb> findPendingSync(long sheetId) {
        clearSession();
        WhereCondition joinSheetCondition = getDao().queryBuilder()
                .and(Properties.Uid.eq(getUid()), Properties.User_sheet_id.eq(0));
        WhereCondition sheetCondition = getDao().queryBuilder()
                .or(Properties.User_sheet_id.eq(sheetId), joinSheetCondition);
        // There is no status filter, so deleted members still waiting for sync are included.
        return getDao().queryBuilder().where(sheetCondition,
                Properties.Syncstatus.lt(9)).list();
    }

    @Override
    public long getLatestUpdated(long sheetId){
        clearSession();
        // Keeps rows with syncstatus != 0 in the sheet, for any uid, and returns the newest
        // updated time, or 0 when there is none.
        WhereCondition alias = getDao().queryBuilder()
                .and(Properties.Syncstatus.notEq(0), Properties.User_sheet_id.eq(sheetId));
        UserMemberDb userMemberDb = getDao().queryBuilder().where(alias)
                .orderDesc(Properties.Updated).limit(1).unique();
        return userMemberDb == null ? 0 : userMemberDb.getUpdated();
    }
}
