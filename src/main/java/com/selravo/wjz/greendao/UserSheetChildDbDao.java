/*
 * Maps UserSheetChildDb objects to rows of the user_sheet_child SQLite table and back, for
 * greenDAO's AbstractDao, keyed by the entity's own long id. The Properties ordinals set one
 * column order, which createTable, both bindValues overloads and both readEntity methods all
 * share: ordinal n is bind parameter n+1 and cursor column offset+n. Writes go through bindValues
 * and reads through readEntity or readKey. The base DAO then takes the identity key from
 * updateKeyAfterInsert and getKey.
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
 * DAO for table "user_sheet_child".
*/
public class UserSheetChildDbDao extends AbstractDao<UserSheetChildDb, Long> {

    public static final String TABLENAME = "user_sheet_child";

    /**
     * Properties of entity UserSheetChildDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable and its offset in
         * readEntity. Moving one without the others would shift every value that is bound or read.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        /**
         * Boxed types (Long here, Integer for Sort_order) mark the columns that may hold NULL, and
         * primitive types map to NOT NULL columns.
         */
        public final static Property User_sheet_id = new Property(3, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Bg_color = new Property(4, String.class, "bg_color", false, "BG_COLOR");
        public final static Property Bg_image = new Property(5, String.class, "bg_image", false, "BG_IMAGE");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Finished = new Property(10, int.class, "finished", false, "FINISHED");
        public final static Property Syncstatus = new Property(11, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    /**
     * The config and session go straight to the base DAO, and this class holds no state of its
     * own.
     */
    public UserSheetChildDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same clause goes on the table and on each index, so the
        // whole call can run again on an existing schema without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_child\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"UID\" bigint NOT NULL ," + // 2: uid
                "\"USER_SHEET_ID\" bigint," + // 3: user_sheet_id
                "\"BG_COLOR\" TEXT," + // 4: bg_color
                "\"BG_IMAGE\" TEXT," + // 5: bg_image
                "\"CREATED\" bigint NOT NULL ," + // 6: created
                "\"UPDATED\" bigint NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"FINISHED\" INTEGER NOT NULL ," + // 10: finished
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 11: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_child_ID ON user_sheet_child" +
                " (\"ID\");");
        // These indexes serve queries that filter on UID or on USER_SHEET_ID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_child_UID ON user_sheet_child" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_child_USER_SHEET_ID ON user_sheet_child" +
                " (\"USER_SHEET_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes together with the table, so this one statement removes
        // everything createTable made.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet_child\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetChildDb entity) {
        // Null fields below are skipped rather than bound, and a parameter left unbound is NULL.
        // Without this clear, a value from the entity bound before would stay in its slot.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        // Name is bound without a null check, so it must be non-null, which matches its NOT NULL
        // column.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        // The parameter index is the ordinal plus one: user_sheet_id has ordinal 3 and binds at 4.
        // When it is null the slot stays NULL.
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
 
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(5, bg_color);
        }
 
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(6, bg_image);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            // The Integer is unboxed and widened to long, so a sort order of 5 is stored as 5 at
            // parameter 9.
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getFinished());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetChildDb entity) {
        // Binds the same way as the DatabaseStatement overload, but on the raw Android statement,
        // so the two must be changed together.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
 
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(5, bg_color);
        }
 
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(6, bg_image);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getFinished());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and getLong returns a primitive, so the
        // boxed result is never null.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserSheetChildDb readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's twelve columns start anywhere in the row, for example
        // after another entity's columns in a join. Nullable columns are checked with isNull first
        // because getLong and getInt cannot return null.
        UserSheetChildDb entity = new UserSheetChildDb( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_sheet_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bg_color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bg_image
            cursor.getLong(offset + 6), // created
            cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10), // finished
            cursor.getInt(offset + 11) // syncstatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSheetChildDb entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setUser_sheet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBg_color(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBg_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setFinished(cursor.getInt(offset + 10));
        entity.setSyncstatus(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSheetChildDb entity, long rowId) {
        // The ID column is not a row id alias, so the entity keeps its own id as the stored
        // primary key.
        return entity.getId();
    }
    
    @Override
    public Long getKey(UserSheetChildDb entity) {
        // Returns null only for a null entity, because id is a primitive long and every entity has
        // one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSheetChildDb entity) {
        // A primitive id has no unset state to detect, so this always throws, and callers cannot
        // use it to choose between insert and update.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that loaded instances can be overwritten field by
        // field, as the three-argument readEntity does through setters.
        return true;
    }
    
}
