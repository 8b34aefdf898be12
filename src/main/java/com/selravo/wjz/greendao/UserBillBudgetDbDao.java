/*
 * Maps UserBillBudgetDb objects to and from the user_bill_budget SQLite table for greenDAO's
 * AbstractDao. createTable builds the table with indexes on ID, UID and USER_SHEET_ID. bindValues
 * writes the eight fields into slots 1 to 8, and readEntity reads columns offset to offset+7 back
 * in the same order. All columns are NOT NULL and all entity fields are primitives, so no path
 * here checks for null. The entity's own id is the key and is left unchanged after insert.
 */
package com.selravo.wjz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "user_bill_budget".
*/
public class UserBillBudgetDbDao extends AbstractDao<UserBillBudgetDb, Long> {

    public static final String TABLENAME = "user_bill_budget";

    /**
     * Properties of entity UserBillBudgetDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 fix each field's bind slot (ordinal+1) and cursor column
         * (offset+ordinal); Budget is the only double property, and Id is marked as the primary
         * key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Budget = new Property(2, double.class, "budget", false, "BUDGET");
        public final static Property User_sheet_id = new Property(3, long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, long.class, "updated", false, "UPDATED");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(7, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserBillBudgetDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only forward to AbstractDao; this one also records the owning session.
     */
    public UserBillBudgetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is reused for all three index statements, so with ifNotExists true, rerunning
        // this on an existing schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_bill_budget\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" bigint NOT NULL ," + // 1: uid
                "\"BUDGET\" bigint NOT NULL ," + // 2: budget
                "\"USER_SHEET_ID\" bigint NOT NULL ," + // 3: user_sheet_id
                "\"CREATED\" bigint NOT NULL ," + // 4: created
                "\"UPDATED\" bigint NOT NULL ," + // 5: updated
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 7: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_budget_ID ON user_bill_budget" +
                " (\"ID\");");
        // Lets queries filtered by Properties.Uid, such as all budgets of one user, use an index.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_budget_UID ON user_bill_budget" +
                " (\"UID\");");
        // Lets queries filtered by Properties.User_sheet_id use an index instead of scanning the
        // table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_budget_USER_SHEET_ID ON user_bill_budget" +
                " (\"USER_SHEET_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_bill_budget\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBillBudgetDb entity) {
        // Every slot is rebound below because no field is optional; the clear only resets the
        // reused statement before binding.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        // The amount goes through bindDouble, so a value such as 12.5 is passed as a
        // floating-point number rather than truncated to 12.
        stmt.bindDouble(3, entity.getBudget());
        stmt.bindLong(4, entity.getUser_sheet_id());
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBillBudgetDb entity) {
        // Mirrors the DatabaseStatement version for Android's SQLiteStatement; any column change
        // has to be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindDouble(3, entity.getBudget());
        stmt.bindLong(4, entity.getUser_sheet_id());
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is NOT NULL, so the key is read directly; offset is where this entity's columns start
        // in the cursor.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserBillBudgetDb readEntity(Cursor cursor, int offset) {
        // With offset 2, for example, uid comes from cursor column 3, budget from column 4 and
        // syncstatus from column 9.
        UserBillBudgetDb entity = new UserBillBudgetDb( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getDouble(offset + 2), // budget
            cursor.getLong(offset + 3), // user_sheet_id
            cursor.getLong(offset + 4), // created
            cursor.getLong(offset + 5), // updated
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7) // syncstatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBillBudgetDb entity, int offset) {
        // Refills an existing object from the row at offset, overwriting all eight fields so that
        // one instance can be reused across rows.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setBudget(cursor.getDouble(offset + 2));
        entity.setUser_sheet_id(cursor.getLong(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setUpdated(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setSyncstatus(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserBillBudgetDb entity, long rowId) {
        // ID is declared bigint, so it is not an alias of the rowid; the entity keeps its own id.
        return entity.getId();
    }
    
    @Override
    public Long getKey(UserBillBudgetDb entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBillBudgetDb entity) {
        // Always throws, so callers must not use hasKey with this DAO; a primitive id has no
        // absent state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao updates on user_bill_budget rows.
        return true;
    }
    
}
