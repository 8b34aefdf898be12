/*
 * Maps UserBudgetDb objects to rows of the wjz_user_budget SQLite table for greenDAO. The static
 * createTable and dropTable build or remove the table and its indexes. The AbstractDao base class
 * calls bindValues to write an entity into a reused insert or update statement, readEntity and
 * readKey to turn a cursor row back into an object, and getKey to find an entity's key. All of
 * these use one fixed column order, ID at 0 through SYNCSTATUS at 12, so the Properties ordinals,
 * the CREATE TABLE list, the bind indexes and the cursor offsets must change together.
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
 * DAO for table "wjz_user_budget".
*/
public class UserBudgetDbDao extends AbstractDao<UserBudgetDb, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out as literal text rather than
     * using this constant, so a rename has to touch all of them.
     */
    public static final String TABLENAME = "wjz_user_budget";

    /**
     * Properties of entity UserBudgetDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a row: readEntity reads it at offset plus
         * this number, and bindValues binds it at this number plus one, so Syncstatus, ordinal 12,
         * is bind index 13. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        /**
         * Boxed types (Double, Long, Integer) mark the columns that may hold NULL, and primitive
         * types mark the NOT NULL ones. Budget is read and bound with the double accessors.
         */
        public final static Property Budget = new Property(2, Double.class, "budget", false, "BUDGET");
        public final static Property User_sheet_id = new Property(3, long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property User_sheet_child_id = new Property(4, Long.class, "user_sheet_child_id", false, "USER_SHEET_CHILD_ID");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Type_id = new Property(6, Long.class, "type_id", false, "TYPE_ID");
        public final static Property Sheet_budget_type = new Property(7, int.class, "sheet_budget_type", false, "SHEET_BUDGET_TYPE");
        /**
         * Time is kept as TEXT, and a null string is stored as NULL rather than as an empty value.
         */
        public final static Property Time = new Property(8, String.class, "time", false, "TIME");
        public final static Property Created = new Property(9, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, long.class, "updated", false, "UPDATED");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(12, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserBudgetDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This overload also hands the owning DaoSession to the base class. The one above takes only
     * the config.
     */
    public UserBudgetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into the table statement and every index statement, so with
        // ifNotExists true the method can run on a database that already has them without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears exactly on the columns whose entity fields are primitive, so a row read
        // back never yields null for a long or int field.
        db.execSQL("CREATE TABLE " + constraint + "\"wjz_user_budget\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" bigint NOT NULL ," + // 1: uid
                "\"BUDGET\" bigint," + // 2: budget
                "\"USER_SHEET_ID\" bigint NOT NULL ," + // 3: user_sheet_id
                "\"USER_SHEET_CHILD_ID\" bigint," + // 4: user_sheet_child_id
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"TYPE_ID\" bigint," + // 6: type_id
                "\"SHEET_BUDGET_TYPE\" INTEGER NOT NULL ," + // 7: sheet_budget_type
                "\"TIME\" TEXT," + // 8: time
                "\"CREATED\" bigint NOT NULL ," + // 9: created
                "\"UPDATED\" bigint NOT NULL ," + // 10: updated
                "\"STATUS\" INTEGER," + // 11: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 12: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_wjz_user_budget_ID ON wjz_user_budget" +
                " (\"ID\");");
        // The UID and USER_SHEET_ID indexes speed up queries that filter budgets by user or by
        // sheet.
        db.execSQL("CREATE INDEX " + constraint + "IDX_wjz_user_budget_UID ON wjz_user_budget" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_wjz_user_budget_USER_SHEET_ID ON wjz_user_budget" +
                " (\"USER_SHEET_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"wjz_user_budget\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBudgetDb entity) {
        // The base class reuses the statement across calls. Clearing first leaves every nullable
        // column that is skipped below bound to NULL; without it, a null field would quietly keep
        // the previous entity's value.
        stmt.clearBindings();
        // Bind indexes are 1-based, one more than the Property ordinal: ID has ordinal 0 and index
        // 1.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
 
        // A null budget binds nothing at index 3, so the column is written as NULL.
        Double budget = entity.getBudget();
        if (budget != null) {
            stmt.bindDouble(3, budget);
        }
        stmt.bindLong(4, entity.getUser_sheet_id());
 
        Long user_sheet_child_id = entity.getUser_sheet_child_id();
        if (user_sheet_child_id != null) {
            stmt.bindLong(5, user_sheet_child_id);
        }
        // int fields such as type go through bindLong, which widens them with no loss.
        stmt.bindLong(6, entity.getType());
 
        Long type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(7, type_id);
        }
        stmt.bindLong(8, entity.getSheet_budget_type());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
 
        // The Integer is unboxed only after the null check, so a null status never throws here.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
        stmt.bindLong(13, entity.getSyncstatus());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's raw statement type. The
     * two must stay identical, or rows would differ depending on which path the base class takes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBudgetDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
 
        Double budget = entity.getBudget();
        if (budget != null) {
            stmt.bindDouble(3, budget);
        }
        stmt.bindLong(4, entity.getUser_sheet_id());
 
        Long user_sheet_child_id = entity.getUser_sheet_child_id();
        if (user_sheet_child_id != null) {
            stmt.bindLong(5, user_sheet_child_id);
        }
        stmt.bindLong(6, entity.getType());
 
        Long type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(7, type_id);
        }
        stmt.bindLong(8, entity.getSheet_budget_type());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
        stmt.bindLong(13, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserBudgetDb readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, which may be past other columns.
        // With offset 0, budget is column 2 and syncstatus column 12. Nullable columns are tested
        // with isNull first, because getDouble, getLong and getInt would not return null for a
        // NULL value.
        UserBudgetDb entity = new UserBudgetDb( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // budget
            cursor.getLong(offset + 3), // user_sheet_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // user_sheet_child_id
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // type_id
            cursor.getInt(offset + 7), // sheet_budget_type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // time
            cursor.getLong(offset + 9), // created
            cursor.getLong(offset + 10), // updated
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.getInt(offset + 12) // syncstatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBudgetDb entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same mapping as the
        // constructor call above, so a held instance can be refreshed in place.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setBudget(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setUser_sheet_id(cursor.getLong(offset + 3));
        entity.setUser_sheet_child_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setType_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSheet_budget_type(cursor.getInt(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreated(cursor.getLong(offset + 9));
        entity.setUpdated(cursor.getLong(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSyncstatus(cursor.getInt(offset + 12));
     }
    
    /**
     * Because the caller supplies the id, a plain insert of an id already in the table fails on
     * the PRIMARY KEY constraint, while insertOrReplace replaces that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserBudgetDb entity, long rowId) {
        // ID is declared bigint, so it is not an alias of the rowid; the entity keeps its own id.
        return entity.getId();
    }
    
    @Override
    public Long getKey(UserBudgetDb entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBudgetDb entity) {
        // Every call throws, so key presence cannot be asked through this DAO. Base-class
        // operations that ask it fail the same way.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change existing entity objects, as the readEntity
        // overload that fills a given object does.
        return true;
    }
    
}
