/*
 * Row model for TBL_UNIQUE_VISITOR. getCreateTableSql gives the schema, where key and time are
 * required and SQLite assigns _id.
 */
package com.jalvotra.point.data;

public class DBUniqueVisitor {

	/** 表的主键id */
	public long id;

	public String key;

	public String parameter;

	/** 客户端访问的时间 */
	public long time;

	/** 用户uuid */
	public String uuid;

	public String getTableName() {
		return "TBL_UNIQUE_VISITOR";
	}

	/** sqllite 语句 */
	public static String getCreateTableSql() {
		return "CREATE TABLE IF NOT EXISTS TBL_UNIQUE_VISITOR ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'key' TEXT NOT NULL ,'parameter' TEXT,'time' INTEGER NOT NULL ,'uuid' TEXT);";
	}
}
