/*
 * Reads and writes pay-channel rows through the greenDAO DAO held by BaseService, and
 * `getInstance` returns the copy registered with `Builder.instance`. Deletes are soft. They set
 * status to -1, and they set syncstatus to -1 unless it is 0. Lookups combine the current user's
 * uid from `getUid()` with uid 0 as the shared owner. A raw SQL join with user_bill finds the
 * channels used by bills in the sheet from `getSheetId()`. `listPendingSync` and `getMaxUpdated`
 * pick rows by syncstatus and by the `updated` column.
 */
package com.selravo.wjz.db.service;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserPayChannelDbDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class UserPayChannelService extends BaseService<UserPayChannelDbDao>{
	/**
	 * The cast relies on `Builder.instance` having registered an object of this class under the
	 * DAO class; any other type throws ClassCastException here.
	 */
	@SuppressWarnings({ "unchecked" })
	public static UserPayChannelService getInstance(){
		return (UserPayChannelService) Builder.instance.getService(UserPayChannelDbDao.class);
	}

	public UserPayChannelService(UserPayChannelDbDao dao) {
		super(dao, "user_pay_channel");
	}
	
	/**
	 * The row is found by id with `unique()`, and nothing happens when no row matches. A
	 * syncstatus of 0 stays 0, and any other value becomes -1. Setting status to -1 removes the
	 * row from queries that require status > -1, such as `listDeleted`.
	 */
	public synchronized void markDeletedById(long c_id) {

		QueryBuilder<UserPayChannelDb> query = getDao().queryBuilder().where(
											                    UserPayChannelDbDao.Properties.Id.eq(c_id));
		UserPayChannelDb userPayChannelDb = query.unique();
		if(userPayChannelDb!=null){
			if (userPayChannelDb.getSyncstatus() != 0) {
				userPayChannelDb.setSyncstatus(-1);
			}
			userPayChannelDb.setStatus(-1);
			getDao().update(userPayChannelDb);
		}
		
	}
	
	/**
	 * Grouping by `b.id` yields each channel once, even when many bills use it. Bills with status
	 * -1 or lower are not counted. Only id and name are filled in. On an exception, the trace is
	 * printed and the rows read so far are returned.
	 */
	public List<UserPayChannelDb> listChannelsInSheet() {
		List<UserPayChannelDb> userPayChannelDbs = new ArrayList<>();
		StringBuilder sb = new StringBuilder()
				.append("select b.id,b.name ")
				.append("from user_bill a,user_pay_channel b ")
				.append("where a.user_pay_channel_id=b.id and a.user_sheet_id=")
				.append(getSheetId()).append(" and a.status>-1 ")
				.append("group by b.id;");

		// query with cursor
		Cursor cursor = null;
		try {
			cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
			int n = cursor.getCount();
			// The loop runs exactly getCount() times and advances after each read, so an empty
			// result adds nothing.
			cursor.moveToFirst();
			for (int i = 0; i < n; i++) {
				UserPayChannelDb userCatelogNameIconCount = new UserPayChannelDb();
				userCatelogNameIconCount.setId(cursor.getLong(0));
				userCatelogNameIconCount.setName(cursor.getString(1));
				cursor.moveToNext();
				userPayChannelDbs.add(userCatelogNameIconCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return userPayChannelDbs;
	}
    
    /**
     * Matches the name among the given user's rows and the shared uid 0 rows. `limit(1)` keeps
     * `unique()` from failing when both owners have the name; no order is set, so either row may
     * come back. Returns null if none match.
     */
    public UserPayChannelDb findByUidAndName(long uid,String channelName){
        
        WhereCondition userId=UserPayChannelDbDao.Properties.Uid.eq(uid);
        WhereCondition userShared=UserPayChannelDbDao.Properties.Uid.eq(0);
        
        WhereCondition orCondition= getDao().queryBuilder().or(userId, userShared);
        return getDao().queryBuilder()
                .where(UserPayChannelDbDao.Properties.Name.eq(channelName),orCondition)
                .limit(1).unique();
        
    }
    
	/**
	 * `insertOrReplace` overwrites any existing row with the same key instead of failing.
	 */
	public void save(UserPayChannelDb userPayChannelDb) {
		getDao().insertOrReplace(userPayChannelDb);
	}

	public UserPayChannelDb getById(long c_id) {
		return getDao().load(c_id);
	}

	/**
	 * All rows are written in one transaction.
	 */
	public void saveAll(List<UserPayChannelDb> pendingAdds) {
		getDao().insertOrReplaceInTx(pendingAdds);
	}

	/**
	 * Returns rows of the current user or of uid 0 whose status is above -1. The local
	 * is named "and", but it holds the user-or-shared condition.
	 */
	public List<UserPayChannelDb> listDeleted() {
		// The OR condition is built from this same builder and passed back into its where clause,
		// where it is ANDed with the status test.
		QueryBuilder<UserPayChannelDb> query=getDao().queryBuilder();
		WhereCondition user=UserPayChannelDbDao.Properties.Uid.eq(getUid());
		WhereCondition shared=UserPayChannelDbDao.Properties.Uid.eq(0);
		WhereCondition and=query.or(user, shared);
		
		return query.where(
									                    UserPayChannelDbDao.Properties.Status.gt(-1),
														and
													).list();
	}

	/**
	 * Only the current user's own rows are returned, not shared uid 0 rows. The test syncstatus <
	 * 9 includes the -1 set by `markDeletedById`.
	 */
	public List<UserPayChannelDb> listPendingSync() {
		return getDao().queryBuilder()
				.where(UserPayChannelDbDao.Properties.Uid.eq(getUid()),
									                    UserPayChannelDbDao.Properties.Syncstatus.lt(9)
				).list();
	}

	

	/**
	 * Returns the largest updated value among shared rows (uid 0), or the user's own rows that
	 * also have a syncstatus other than 0. Returns 0 when nothing matches, and callers can use that
	 * as the starting point for a sync.
	 */
	public long getMaxUpdated() {
		WhereCondition user=UserPayChannelDbDao.Properties.Uid.eq(getUid());
		WhereCondition isUpdated=UserPayChannelDbDao.Properties.Syncstatus.notEq(0);
		WhereCondition userAndUpdated=getDao().queryBuilder().and(user, isUpdated);
		
		WhereCondition shared=UserPayChannelDbDao.Properties.Uid.eq(0);
		WhereCondition and=getDao().queryBuilder().or(shared, userAndUpdated);
		
		// The combined OR is passed as the only condition, along with an empty varargs array.
		UserPayChannelDb one=getDao().queryBuilder()
					.where(and,new WhereCondition[]{})
					.orderDesc(UserPayChannelDbDao.Properties.Updated)
					.limit(1)
					.unique();
		if(one==null)
			return 0l;
		return one.getUpdated();
	}

}
