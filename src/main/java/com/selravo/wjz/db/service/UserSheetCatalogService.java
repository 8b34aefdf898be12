/*
 * Manages per-sheet category rows in user_sheet_catalog through greenDAO, plus raw SQL that joins
 * user_bill to count bills per category. Deletes are either soft (status -1, and syncstatus -1
 * unless it was 0) or hard, for a whole sheet. Status thresholds differ by query: bill joins count
 * status > -1, lookups by name or id accept status > -3, so soft-deleted rows are still found, and
 * picker lists require status 1. Several reads first call `clearSession()` or clear the
 * application DaoSession before querying. Most writes are synchronized on the instance.
 */
package com.selravo.wjz.db.service;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetCatalogDbDao;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.view.VUserCatelogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class UserSheetCatalogService extends BaseService<UserSheetCatalogDbDao> {
	@SuppressWarnings({ "unchecked" })
	public static UserSheetCatalogService getInstance() {
		return (UserSheetCatalogService) Builder.instance.getService(UserSheetCatalogDbDao.class);
	}

	public UserSheetCatalogService(UserSheetCatalogDbDao dao) {
		super(dao, "user_sheet_catalog");
	}

	/**
	 * Unlike `insertOrReplaceCatalog`, a plain insert fails when the key already exists; it
	 * returns the new row id.
	 */
	public synchronized long insertCatalog(UserSheetCatalogDb userSheetCatalogDb) {
		return this.getDao().insert(userSheetCatalogDb);
	}

	/**
	 * `clearSession()` runs before the batch write; `markAllDeleted` uses this method to write
	 * back its rows in one transaction.
	 */
	public synchronized void replaceAllCatalogs(List<UserSheetCatalogDb> dbs) {
		clearSession();
		this.getDao().insertOrReplaceInTx(dbs);
	}

	public synchronized long insertOrReplaceCatalog(UserSheetCatalogDb catalogDb) {
		return this.getDao().insertOrReplace(catalogDb);
	}

	public synchronized void saveCatalogs(List<UserSheetCatalogDb> dbs) {
		this.getDao().insertOrReplaceInTx(dbs);
	}

	/**
	 * The LEFT JOIN keeps categories that have no live bills; their `con` is NULL, which `getLong`
	 * reads as 0. Ordering by con DESC puts SQLite's NULLs last. For example, A with 5 bills, B
	 * with none and C with 2 come back as A, C, B, and ties fall back to SORT_ORDER ascending.
	 */
	public List<VUserCatelogManager> listManagers(long user_sheet_id, short isincome) {
		StringBuffer sb = new StringBuffer("SELECT * FROM ");
		sb.append("(SELECT * FROM user_sheet_catalog WHERE user_sheet_id = " + user_sheet_id + " AND isincome = " + isincome
				+ " AND STATUS > -1) a ");
		sb.append("LEFT JOIN ");
		sb.append("(SELECT COUNT(1) con ,catelog1 FROM user_bill WHERE user_sheet_id = " + user_sheet_id + " AND STATUS > -1 GROUP BY catelog1) b ");
		sb.append("ON a.catalog_id = b.catelog1");
		sb.append(" ORDER BY con DESC, SORT_ORDER ASC");
		Cursor cursor = this.getDao().getDatabase().rawQuery(sb.toString(), null);
		List<VUserCatelogManager> vUserCatelogManagers = new ArrayList<VUserCatelogManager>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				VUserCatelogManager vUserCatelogManager = new VUserCatelogManager();
				vUserCatelogManager.setId(cursor.getLong(cursor.getColumnIndex("ID")));
				vUserCatelogManager.setCount(cursor.getLong(cursor.getColumnIndex("con")));
				vUserCatelogManager.setIcon_code(cursor.getString(cursor.getColumnIndex("ICON_CODE")));
				vUserCatelogManager.setCatelogid(cursor.getLong(cursor.getColumnIndex("CATALOG_ID")));
				vUserCatelogManager.name.set(cursor.getString(cursor.getColumnIndex("NAME")));
				vUserCatelogManagers.add(vUserCatelogManager);
			}
			cursor.close();
		}
		return vUserCatelogManagers;
	}

	/**
	 * 获取默认分类
	 */
	public List<UserSheetCatalogDb> listDefaultCatalogs(long user_sheet_id){
		// Returns the sheet's status-1 rows whose catalog_id is 82 or 85, of either isincome
		// value.
		WhereCondition in1 = getDao().queryBuilder().or(UserSheetCatalogDbDao.Properties.Catalog_id.eq(82),UserSheetCatalogDbDao.Properties.Catalog_id.eq(85));
		return getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id),new WhereCondition[]{in1,UserSheetCatalogDbDao.Properties.Status.eq(1)}).list();
	}

	/**
	 * @param isincome about the expenditure or income
	 */
	public List<UserSheetCatalogDb> listSortedCatalogs(long user_sheet_id, boolean isincome) {
		// For `isincome` false, the query filters the isincome column to 1, leaves out catalog 85
		// and appends catalog 82. For true, it filters to 0, leaves out 82 and appends 85.
		long transfer_cat_id = 82L;
		long debt_cat_id = 85L;
		short categroyUncome = 0;
		if (!isincome) {
			categroyUncome = 1;
			debt_cat_id=82L;
			transfer_cat_id=85L;
		}

		// The gt/lt pair on the same id forms the "not this id" condition, so the excluded category
		// never enters the sorted part.
		WhereCondition lt_transCondition = getDao().queryBuilder().or(UserSheetCatalogDbDao.Properties.Catalog_id.gt(transfer_cat_id), UserSheetCatalogDbDao.Properties.Catalog_id.lt(transfer_cat_id));
		List<UserSheetCatalogDb> catalogDbs = getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id), UserSheetCatalogDbDao.Properties.Isincome.eq(categroyUncome),
				lt_transCondition,// 排除该分类
				UserSheetCatalogDbDao.Properties.Status.eq(1)).list();
		// 排序
		Collections.sort(catalogDbs, new Comparator<UserSheetCatalogDb>() {

			// Collections.sort is stable, so rows with equal sort_order keep the order the query
			// returned them in.
			@Override
			public int compare(UserSheetCatalogDb lhs, UserSheetCatalogDb rhs) {
				return lhs.getSort_order().compareTo(rhs.getSort_order());
			}

		});
		// 追加到列表末尾
		catalogDbs.addAll(getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id), UserSheetCatalogDbDao.Properties.Catalog_id.eq(debt_cat_id),
				UserSheetCatalogDbDao.Properties.Status.eq(1)).list());
		return catalogDbs;
	}
	
	/**
	 * 获取分类名称和图标
	 */
	public UserCatelogNameIconCount getCatalogSummary(long catalog_id) {
		// Reads only the first matching row. Status > -3 also matches soft-deleted (-1) rows. With
		// no match, the empty object built here is returned unchanged.
		UserCatelogNameIconCount userCatelogNameIconCount = new UserCatelogNameIconCount();
		long user_sheet_id = getSheetId();
		StringBuilder sb = new StringBuilder()
				.append("select ").append(UserSheetCatalogDbDao.Properties.Catalog_id.columnName).append(" , ")
								  .append(UserSheetCatalogDbDao.Properties.Name.columnName).append(" , ")
								  .append(UserSheetCatalogDbDao.Properties.Icon_code.columnName)
				.append(" from user_sheet_catalog")
				.append(" where ").append(UserSheetCatalogDbDao.Properties.User_sheet_id.columnName).append(" = ").append(user_sheet_id)
				.append(" and ").append(UserSheetCatalogDbDao.Properties.Catalog_id.columnName).append(" = ").append(catalog_id)
				.append(" and ").append(UserSheetCatalogDbDao.Properties.Status.columnName).append(" > ").append(-3)
				.append(";");

		// query with cursor
		Cursor cursor = null;
		try {
			cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
			cursor.moveToFirst();
			if(cursor == null || cursor.getCount() == 0){
				return userCatelogNameIconCount;
			}
			// 填充实体和汇总数据
			userCatelogNameIconCount.setCatelogId(cursor.getLong(0));
			userCatelogNameIconCount.setCatelogName(cursor.getString(1));
			String icon_code = cursor.getString(2);
			userCatelogNameIconCount.setCatelogIcon(icon_code);
			// The icon resource is resolved from the stored icon code by `BillHelper`, not read
			// from the database.
			userCatelogNameIconCount.setIconId(BillHelper.getCategoryIconRes(icon_code));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return userCatelogNameIconCount;
	}

	/**
	 * list userCatelogNameIcon data
	 */
	public List<UserCatelogNameIconCount> listCatalogSummaries() {
		
		// Categories without live bills in the current sheet are absent. The join also requires
		// the category and the bill to share a sheet. Rows are ordered by isincome, then by bill
		// count, highest first.
		List<UserCatelogNameIconCount> catelogSummaries=new ArrayList<>();
		StringBuilder sb = new StringBuilder()
				.append("select b.catalog_id,b.name,b.isincome,b.icon_code,count(1) as cnt ")
				.append("from user_bill a,user_sheet_catalog b ")
				.append("where a.catelog1=b.catalog_id and b.user_sheet_id=a.user_sheet_id and a.user_sheet_id=")
				.append(getSheetId()).append(" and a.status>-1 ")
				.append("group by b.catalog_id order by isincome,cnt desc;");

		// query with cursor
		Cursor cursor = null;
		try {
			cursor = getDaoSession().getDatabase().rawQuery(sb.toString(), null);
			int n = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < n; i++) {
				UserCatelogNameIconCount userCatelogNameIconCount = new UserCatelogNameIconCount();
				// 填充实体和汇总数据
				userCatelogNameIconCount.setCatelogId(cursor.getLong(0));
				userCatelogNameIconCount.setCatelogName(cursor.getString(1));
				userCatelogNameIconCount.setIsincome(cursor.getShort(2));
				String icon_code=cursor.getString(3);
				userCatelogNameIconCount.setCatelogIcon(icon_code);
				userCatelogNameIconCount.setIconId(BillHelper.getCategoryIconRes(icon_code));
				userCatelogNameIconCount.setCount(cursor.getInt(4));
				
				cursor.moveToNext();
				catelogSummaries.add(userCatelogNameIconCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return catelogSummaries;
	}

	/**
	 * Same soft delete as for pay channels; the row is found with the query-based `getById`, and
	 * an unknown id does nothing.
	 */
	public synchronized void markDeleted(long id) {
		UserSheetCatalogDb userSheetCatalogDb = getById(id);
		if(userSheetCatalogDb!=null){
			if (userSheetCatalogDb.getSyncstatus() != 0) {
				userSheetCatalogDb.setSyncstatus(-1);
			}
			
			userSheetCatalogDb.setStatus(-1);
			
			getDao().update(userSheetCatalogDb);
		}
	}

	/**
	 * A hard delete of every row in the sheet; `executeDeleteWithoutDetachingEntities` leaves
	 * entities already loaded into the session attached.
	 */
	public synchronized void deleteByUserSheet(long user_sheet_id) {
		getDao().queryBuilder()
				.where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Loads every row of the sheet, whatever its status, marks each one in memory, then writes
	 * them all back in one transaction. A sheet with no rows is left untouched.
	 */
	public synchronized void markAllDeleted(long user_sheet_id) {
		clearSession();
		QueryBuilder<UserSheetCatalogDb> qb = getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id));
		List<UserSheetCatalogDb> dbs = qb.build().list();
		if (dbs != null && dbs.size() > 0) {
			for (UserSheetCatalogDb catalogDb : dbs) {
				if (catalogDb.getSyncstatus() != 0) {
					catalogDb.setSyncstatus(-1);
				}
				catalogDb.setStatus(-1);
			}
			replaceAllCatalogs(dbs);
		}
	}

	public UserSheetCatalogDb getById(long id) {
		QueryBuilder<UserSheetCatalogDb> queryBuilder = getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.Id.eq(id));
		return queryBuilder.unique();
	}

	/**
	 * Status > -3 lets this return a live row or a soft-deleted one with the same name. `limit(1)`
	 * avoids a failure when several rows share the name.
	 */
	public UserSheetCatalogDb findDeletedByName(long user_sheet_id, short isincome, String name) {
		// search db
		clearSession();
		QueryBuilder<UserSheetCatalogDb> queryBuilder = getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id), UserSheetCatalogDbDao.Properties.Isincome.eq(isincome),
				UserSheetCatalogDbDao.Properties.Name.eq(name), UserSheetCatalogDbDao.Properties.Status.gt(-3)).limit(1);
		return queryBuilder.unique();
	}

	/**
	 * Counts rows of every status, soft-deleted ones included.
	 */
	public long countByIncome(long user_sheet_id, short isincome) {
		// search db
		return getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id), UserSheetCatalogDbDao.Properties.Isincome.eq(isincome)).count();
	}

	/**
	 * Clears the application-wide DaoSession, not just this service's session, before reading.
	 * Rows come back grouped by isincome, then by sort order.
	 */
	public List<UserSheetCatalogDb> listDeletedCatalogs(long user_sheet_id) {
		// search db
		MyApplication.getInstance().getDaoSession().clear();
		QueryBuilder<UserSheetCatalogDb> queryBuilder = getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id),
				UserSheetCatalogDbDao.Properties.Status.gt(-3)).orderAsc(UserSheetCatalogDbDao.Properties.Isincome).orderAsc(UserSheetCatalogDbDao.Properties.Sort_order);
		return queryBuilder.list();
	}

	/**
	 * Returns the sheet's largest sort order (rows are read in descending order), or 0 for a sheet
	 * with no rows. A new category goes after the last one with this value + 1.
	 */
	public int findMinSortOrder(long user_sheet_id) {
		// For stored sort orders 1, 4 and 7, the descending read returns 7.
		UserSheetCatalogDb one = getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id)).orderDesc(UserSheetCatalogDbDao.Properties.Sort_order).limit(1).unique();
		return one != null ? one.getSort_order() : 0;
	}

	/**
	 * Like `listPendingSync` for channels, it keeps only the current user's rows with syncstatus <
	 * 9, here within one sheet.
	 */
	public List<UserSheetCatalogDb> listUnsyncedCatalogs(long user_sheet_id) {
		// search db
		MyApplication.getInstance().getDaoSession().clear();
		return getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.Uid.eq(getUid()), new WhereCondition[] { UserSheetCatalogDbDao.Properties.Syncstatus.lt(9),
				UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id)

		}).list();
	}

	/**
	 * The gt/lt pair on syncstatus 0 covers all values except 0. The newest updated value among
	 * those rows is returned, or 0 if there are none.
	 */
	@Override
	public long getLatestUpdated(long user_sheet_id) {
		WhereCondition syncing = getDao().queryBuilder().or(UserSheetCatalogDbDao.Properties.Syncstatus.gt(0), UserSheetCatalogDbDao.Properties.Syncstatus.lt(0));

		UserSheetCatalogDb one = getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id), syncing).orderDesc(UserSheetCatalogDbDao.Properties.Updated).limit(1).unique();
		if (one == null)
			return 0;
		return one.getUpdated();
	}

	/**
	 * Runs the same descending query as `findMinSortOrder`, so it also yields the sheet's largest
	 * sort order, or 0 when the sheet is empty.
	 */
	public int getMinSortOrder(long user_sheet_id) {
		// search db
		UserSheetCatalogDb one = getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id)).orderDesc(UserSheetCatalogDbDao.Properties.Sort_order).limit(1).unique();
		if (one == null)
			return 0;
		return one.getSort_order();
	}

	/**
	 * No status or uid filter applies, so soft-deleted rows and other users' rows are included.
	 */
	public List<UserSheetCatalogDb> listByCatalogId(long user_sheet_id,long catalog_id) {
		clearSession();
		QueryBuilder<UserSheetCatalogDb> qb = getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.Catalog_id.eq(catalog_id),UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id));
		return qb.build().list();
	}

	/**
	 * Restricts to the current user's uid. Status > -3 still matches soft-deleted rows, and
	 * `limit(1)` keeps duplicates from failing `unique()`.
	 */
	public UserSheetCatalogDb findActiveCatalog(long user_sheet_id, long catalog_id) {
		clearSession();
		return getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.Uid.eq(getUid()),
				UserSheetCatalogDbDao.Properties.User_sheet_id.eq(user_sheet_id),
				UserSheetCatalogDbDao.Properties.Catalog_id.eq(catalog_id),
				UserSheetCatalogDbDao.Properties.Status.gt(-3))
				.limit(1)
				.unique();
	}

}
