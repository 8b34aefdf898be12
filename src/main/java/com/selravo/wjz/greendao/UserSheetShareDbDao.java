/*
 * Maps UserSheetShareDb objects to rows of the user_sheet_share table for greenDAO's AbstractDao,
 * keyed by the entity's own id. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into an insert or update statement. readKey and both readEntity
 * overloads turn a cursor row back into an entity. Every path uses the same column order,
 * Properties ordinal 0 to 10, so bind position is ordinal plus one and cursor column is offset
 * plus ordinal; changing a column means changing all of them together.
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
 * DAO for table "user_sheet_share".
*/
public class UserSheetShareDbDao extends AbstractDao<UserSheetShareDb, Long> {

    public static final String TABLENAME = "user_sheet_share";

    /**
     * Properties of entity UserSheetShareDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is the column ordinal used by bindValues and readEntity;
         * the boolean marks ID as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property User_nick = new Property(1, String.class, "user_nick", false, "USER_NICK");
        public final static Property User_head = new Property(2, String.class, "user_head", false, "USER_HEAD");
        public final static Property Uid = new Property(3, long.class, "uid", false, "UID");
        public final static Property User_sheet_id = new Property(4, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Own_uid = new Property(5, Long.class, "own_uid", false, "OWN_UID");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(10, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    public UserSheetShareDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on all four indexes, so with ifNotExists true a
        // second call leaves an existing schema alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_share\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_NICK\" TEXT NOT NULL ," + // 1: user_nick
                "\"USER_HEAD\" TEXT NOT NULL ," + // 2: user_head
                "\"UID\" bigint NOT NULL ," + // 3: uid
                "\"USER_SHEET_ID\" bigint," + // 4: user_sheet_id
                "\"OWN_UID\" bigint," + // 5: own_uid
                "\"CREATED\" bigint NOT NULL ," + // 6: created
                "\"UPDATED\" bigint NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 10: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_ID ON user_sheet_share"
                + " (\"ID\");");
        // Lookups by user, sheet and owner each get an index; ID gets one as well even though it
        // is already the primary key.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_UID ON user_sheet_share"
                + " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_USER_SHEET_ID ON user_sheet_share"
                + " (\"USER_SHEET_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_OWN_UID ON user_sheet_share"
                + " (\"OWN_UID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping a table also removes its indexes, so no separate index drops are
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet_share\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetShareDb entity) {
        // Clearing first matters because the statement is reused: a nullable column skipped below
        // would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // bindString needs a non-null nick and head, matching their NOT NULL columns.
        stmt.bindString(2, entity.getUser_nick());
        stmt.bindString(3, entity.getUser_head());
        stmt.bindLong(4, entity.getUid());
 
        Long user_sheet_id = entity.getUser_sheet_id();
        // Position 5 is bound only when a sheet id exists; for example, an entity with a null
        // user_sheet_id leaves position 5 cleared, so the row stores NULL.
        if (user_sheet_id != null) {
            stmt.bindLong(5, user_sheet_id);
        }
 
        Long own_uid = entity.getOwn_uid();
        if (own_uid != null) {
            stmt.bindLong(6, own_uid);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            // The Integer is widened to long for binding; SQLite stores it as an integer either
            // way.
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetShareDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getUser_nick());
        stmt.bindString(3, entity.getUser_head());
        stmt.bindLong(4, entity.getUid());
 
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(5, user_sheet_id);
        }
 
        Long own_uid = entity.getOwn_uid();
        if (own_uid != null) {
            stmt.bindLong(6, own_uid);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's slice of the row, at offset plus zero.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserSheetShareDb readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 3 the nick comes from column 4
        // and syncstatus from column 13. Only the three nullable columns are checked with isNull.
        UserSheetShareDb entity = new UserSheetShareDb( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // user_nick
            cursor.getString(offset + 2), // user_head
            cursor.getLong(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // user_sheet_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // own_uid
            cursor.getLong(offset + 6), // created
            cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10) // syncstatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserSheetShareDb entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor path
        // above, so the two must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUser_nick(cursor.getString(offset + 1));
        entity.setUser_head(cursor.getString(offset + 2));
        entity.setUid(cursor.getLong(offset + 3));
        entity.setUser_sheet_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setOwn_uid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setSyncstatus(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserSheetShareDb entity, long rowId) {
        // ID is not the row id alias, so the entity keeps the id that was set before the insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserSheetShareDb entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserSheetShareDb entity) {
        // Every call to hasKey fails, since a primitive id always holds a value and cannot tell a
        // new entity from a stored one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entity type as updatable, so the DAO accepts update calls for it.
        return true;
    }
    
}
