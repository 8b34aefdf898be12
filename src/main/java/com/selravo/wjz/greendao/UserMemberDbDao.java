/*
 * Maps UserMemberDb objects to rows of the user_member table for greenDAO. createTable and
 * dropTable manage the table and its indexes, and the base class calls bindValues to write an
 * entity into a reused statement. It calls readEntity and readKey to build or refresh objects from
 * cursor rows, and getKey to take the key from an object. Every path relies on one column order,
 * ID at 0 through SYNCSTATUS at 8, shared by Properties, the CREATE TABLE list, the bind indexes
 * and the cursor offsets.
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
 * DAO for table "user_member".
*/
public class UserMemberDbDao extends AbstractDao<UserMemberDb, Long> {

    /**
     * The SQL below repeats this name as literal text, so a rename must be made there as well.
     */
    public static final String TABLENAME = "user_member";

    /**
     * Properties of entity UserMemberDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the position in the row: cursor offset plus this number, or bind
         * index minus one. Sort_order, ordinal 6, is bound at index 7.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        /**
         * Declared as a String but backed by a NOT NULL column, so the field must be set before
         * saving.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        /**
         * Long rather than long because a member may belong to no sheet, stored as NULL.
         */
        public final static Property User_sheet_id = new Property(3, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(6, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(8, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserMemberDbDao(DaoConfig config) {
        super(config);
    }
    
    public UserMemberDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the table and for all three indexes, so a repeated call with
        // ifNotExists true is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is the only TEXT column, and it is NOT NULL. The other NOT NULL columns match the
        // primitive entity fields.
        db.execSQL("CREATE TABLE " + constraint + "\"user_member\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"UID\" bigint NOT NULL ," + // 2: uid
                "\"USER_SHEET_ID\" bigint," + // 3: user_sheet_id
                "\"CREATED\" bigint NOT NULL ," + // 4: created
                "\"UPDATED\" bigint NOT NULL ," + // 5: updated
                "\"SORT_ORDER\" INTEGER," + // 6: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 8: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_member_ID ON user_member" +
                " (\"ID\");");
        // Indexes on UID and USER_SHEET_ID speed up queries that list a user's or a sheet's
        // members.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_member_UID ON user_member" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_member_USER_SHEET_ID ON user_member" +
                " (\"USER_SHEET_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists false makes execSQL throw when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_member\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMemberDb entity) {
        // Clearing first matters because the statement is reused: a skipped nullable column must
        // end up NULL, not keep the last entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // Bound with no null check, so a member with a null name stops here, since Android's
        // bindString rejects null with an IllegalArgumentException.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        // A null sheet id binds nothing at index 4, and the column is stored as NULL.
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
 
        // sort_order is unboxed only when present. Otherwise index 7 stays NULL.
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    /**
     * Duplicate of the DatabaseStatement overload for Android's raw statement type. Both must bind
     * the same indexes in the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMemberDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is the first of this entity's columns, at offset plus 0.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserMemberDb readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity within the row. With offset 0, name is column
        // 1 and sort_order column 6. Only user_sheet_id and sort_order are tested with isNull,
        // because only their columns may be NULL.
        UserMemberDb entity = new UserMemberDb( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_sheet_id
            cursor.getLong(offset + 4), // created
            cursor.getLong(offset + 5), // updated
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sort_order
            cursor.getInt(offset + 7), // status
            cursor.getInt(offset + 8) // syncstatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserMemberDb entity, int offset) {
        // Same mapping as the constructor call above, written into an existing object so it can be
        // refreshed in place.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setUser_sheet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setUpdated(cursor.getLong(offset + 5));
        entity.setSort_order(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setSyncstatus(cursor.getInt(offset + 8));
     }
    
    /**
     * The returned key is the entity's own id and rowId is ignored. Inserting an id that already
     * exists fails on the PRIMARY KEY unless the row is replaced.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserMemberDb entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public Long getKey(UserMemberDb entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMemberDb entity) {
        // Always throws, so any base-class operation that needs to know whether an entity has a
        // key fails for members.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class update member objects it already holds, as the readEntity
        // overload with an existing object does.
        return true;
    }
    
}
