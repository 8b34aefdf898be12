/*
 * SQLite helper for two tables: the user action log and the unique visitor list. Each table has
 * insert, read-all and delete-up-to-id methods that together work as an upload queue. A caller
 * reads all rows, notes the highest _id, and deletes up to that id after uploading. All data
 * methods synchronize on the helper instance, so an insert cannot interleave with a read or a
 * delete.
 */
package com.jalvotra.point.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrovan.lib.common.assist.Log;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {


	/**
	 * PointSDK passes "lib.point" and version 2; no cursor factory is used.
	 */
	public DataBaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		Log.debug("PointSDK", DBUserAction.getCreateTableSql());
		Log.debug("PointSDK", DBUniqueVisitor.getCreateTableSql());
		// A fresh install creates both tables directly at the current version.
		db.execSQL(DBUserAction.getCreateTableSql());
		db.execSQL(DBUniqueVisitor.getCreateTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.debug("PointSDK", String.valueOf(oldVersion));
		// Only the step from 1 to 2 is handled; any other version pair leaves the schema
		// unchanged.
		if (oldVersion == 1 && newVersion == 2) {
			db.execSQL(DBUniqueVisitor.getCreateTableSql());
		}
	}

	/**
	 * 数据插入，获取，删除都需要同步
	 * @param item
	 */
	public synchronized void insertUniqueVisitor(DBUniqueVisitor item) {
		// 插入数据
		ContentValues values = new ContentValues();
		// These column names must match the ones in the visitor table's create SQL, which the read
		// below also relies on.
		values.put("key", item.key);
		values.put("parameter", item.parameter);
		values.put("time", item.time);
		values.put("uuid", item.uuid);
		getReadableDatabase().insert(item.getTableName(), null, values);
	}

	public synchronized List<DBUniqueVisitor> getUniqueVisitors() {
		// Reads use the literal table name, so it must match what item.getTableName returns for
		// inserts. There is no ORDER BY, so callers find the highest _id themselves.
		Cursor mCursor = getReadableDatabase().rawQuery("SELECT * FROM TBL_UNIQUE_VISITOR", null);
		List<DBUniqueVisitor> DBUniqueVisitors = new ArrayList<DBUniqueVisitor>();
		if (mCursor != null) {
			try {
				// An empty table returns an empty list. An exception partway through returns the
				// rows read so far, and the finally block still closes the cursor.
				if (mCursor.moveToFirst()) {
					do {
						DBUniqueVisitor item = new DBUniqueVisitor();
						String key = mCursor.getString(mCursor.getColumnIndex("key"));
						String description = mCursor.getString(mCursor.getColumnIndex("parameter"));
						long moment = mCursor.getLong(mCursor.getColumnIndex("time"));
						String uuid = mCursor.getString(mCursor.getColumnIndex("uuid"));
						long rowID = mCursor.getLong(mCursor.getColumnIndex("_id"));
						item.key = key;
						item.parameter = description;
						item.time = moment;
						item.uuid = uuid;
						item.id = rowID;
						DBUniqueVisitors.add(item);
					} while (mCursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mCursor.close();
			}
		}
		return DBUniqueVisitors;
	}

	public synchronized void deleteUniqueVisitors(long rowId) {
		// Example: rowId 7 removes rows 3, 4 and 7 and keeps row 8.
		final String sql = "DELETE FROM TBL_UNIQUE_VISITOR WHERE _id <= " + rowId;
		getReadableDatabase().execSQL(sql);
	}

	public synchronized void insertUserAction(DBUserAction item) {
		ContentValues values = new ContentValues();
		values.put("key", item.actionKey);
		// The action's parameter goes into the 'info' column, matching DBUserAction's create SQL.
		values.put("info", item.parameter);
		values.put("time", item.time);
		values.put("uid", item.uid);
		getWritableDatabase().insert("TBL_USER_ACTION_LOG", null, values);
	}

	public synchronized List<DBUserAction> getUserActions() {
		// Uses the same read pattern as getUniqueVisitors: any column order, an empty list when
		// there are no rows, and the cursor closed in finally.
		Cursor mCursor = getReadableDatabase().rawQuery("SELECT * FROM TBL_USER_ACTION_LOG", null);
		List<DBUserAction> items = new ArrayList<DBUserAction>();
		if (mCursor != null) {
			try {
				if (mCursor.moveToFirst()) {
					do {
						DBUserAction item = new DBUserAction();
						int actionKey = mCursor.getInt(mCursor.getColumnIndex("key"));
						String parameter = mCursor.getString(mCursor.getColumnIndex("info"));
						long time = mCursor.getLong(mCursor.getColumnIndex("time"));
						long uid = mCursor.getLong(mCursor.getColumnIndex("uid"));
						long rowID = mCursor.getLong(mCursor.getColumnIndex("_id"));
						item.actionKey = actionKey;
						item.parameter = parameter;
						item.time = time;
						item.uid = uid;
						item.rowId = rowID;
						items.add(item);
					} while (mCursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mCursor.close();
			}
		}
		return items;
	}

	/**
	 * 请您传入当前items中的最新的rowID
	 */
	public synchronized void deleteUserActions(long rowId) {
		// AUTOINCREMENT gives rows inserted after the read larger ids, so they survive this
		// delete.
		final String sql = "DELETE FROM TBL_USER_ACTION_LOG WHERE _id <= " + rowId;
		getReadableDatabase().execSQL(sql);
	}
}
