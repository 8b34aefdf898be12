/*
 * Row model for TBL_USER_ACTION_LOG. Its fields map to the columns key, info, time, uid and _id.
 * DataBaseHelper uses the create SQL here and fills instances when reading the table. compareTo
 * orders rows by rowId, newest first.
 */
package com.jalvotra.point.data;

/**
 * Because Comparable is raw here, compareTo casts its argument and throws ClassCastException for
 * anything that is not a DBUserAction.
 */
public class DBUserAction implements Comparable{

	/** 操作关键key */
	public int actionKey;
	
	/** 操作参数 */
	public String parameter;
	
	/** 客户端操作的时间 */
	public long time;
	
	/** 用户id */
	public long uid;
	
	/** 表的主键id */
	public long rowId;
	
	@Override
	public int compareTo(Object action) {
		DBUserAction item = (DBUserAction)action;
		return compareRowId(item);
	}

	@Override
	public String toString() {
		return new StringBuilder("DBUserAction{")
			.append("key=").append(actionKey)
			.append(", parameter='").append(parameter).append('\'')
			.append(", time=").append(time)
			.append(", uid=").append(uid)
			.append(", id=").append(rowId)
			.append('}').toString();
	}
	
	/** sqllite 语句 */
    public static String getCreateTableSql() {
        // The parameter field is stored in the 'info' column.
        return "CREATE TABLE IF NOT EXISTS TBL_USER_ACTION_LOG ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'key' INTEGER NOT NULL ,'info' TEXT,'time' INTEGER NOT NULL ,'uid' INTEGER);";
    }
	
	/** 按rowId降序排列 */
	public int compareRowId(DBUserAction action) {
		// Example: rowId 5 against 3 gives -1, so 5 sorts first.
		return this.rowId > action.rowId ? -1 : 1;
	}
}
