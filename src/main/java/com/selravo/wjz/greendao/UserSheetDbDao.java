/*
 * Maps UserSheetDb objects to the user_sheet SQLite table and back, for greenDAO's AbstractDao,
 * with the entity's own long id as primary key. createTable and dropTable manage the schema. The
 * Properties ordinals, the bind parameters in both bindValues overloads and the cursor offsets in
 * both readEntity methods must all follow the same fourteen-column order. On insert or update the
 * base DAO calls bindValues, and on load it calls readKey and readEntity. updateKeyAfterInsert and
 * getKey hand the DAO the id already on the entity.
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
 * DAO for table "user_sheet".
*/
public class UserSheetDbDao extends AbstractDao<UserSheetDb, Long> {

    public static final String TABLENAME = "user_sheet";

    /**
     * Properties of entity UserSheetDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each property is its column position: the bind parameter is the ordinal
         * plus one, and the cursor column is offset plus the ordinal. Only Id is flagged as
         * primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        /**
         * The Long, String and Integer types mark the nullable columns: sheet_templete_id,
         * bg_color, bg_image, sort_order, currency and theme_id, as well as name, whose column is
         * still NOT NULL.
         */
        public final static Property Sheet_templete_id = new Property(3, Long.class, "sheet_templete_id", false, "SHEET_TEMPLETE_ID");
        public final static Property Bg_color = new Property(4, String.class, "bg_color", false, "BG_COLOR");
        public final static Property Bg_image = new Property(5, String.class, "bg_image", false, "BG_IMAGE");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        /**
         * begin_of_month is a primitive int, so every row stores a value and its column is NOT
         * NULL.
         */
        public final static Property Begin_of_month = new Property(10, int.class, "begin_of_month", false, "BEGIN_OF_MONTH");
        public final static Property Currency = new Property(11, String.class, "currency", false, "CURRENCY");
        public final static Property Theme_id = new Property(12, Long.class, "theme_id", false, "THEME_ID");
        public final static Property Syncstatus = new Property(13, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    /**
     * The config and session are handed to the base DAO, and this class keeps no state of its own.
     */
    public UserSheetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix is shared by the table and all four indexes, so with
        // ifNotExists true the call can be repeated on an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"UID\" bigint NOT NULL ," + // 2: uid
                "\"SHEET_TEMPLETE_ID\" bigint," + // 3: sheet_templete_id
                "\"BG_COLOR\" TEXT," + // 4: bg_color
                "\"BG_IMAGE\" TEXT," + // 5: bg_image
                "\"CREATED\" bigint NOT NULL ," + // 6: created
                "\"UPDATED\" bigint NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"BEGIN_OF_MONTH\" INTEGER NOT NULL ," + // 10: begin_of_month
                "\"CURRENCY\" TEXT," + // 11: currency
                "\"THEME_ID\" bigint," + // 12: theme_id
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 13: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_ID ON user_sheet" +
                " (\"ID\");");
        // These three indexes serve queries that filter on UID, SHEET_TEMPLETE_ID or THEME_ID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_UID ON user_sheet" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_SHEET_TEMPLETE_ID ON user_sheet" +
                " (\"SHEET_TEMPLETE_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_THEME_ID ON user_sheet" +
                " (\"THEME_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its indexes in SQLite. With ifExists false, a missing
        // table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetDb entity) {
        // Nullable fields that are null are skipped and so stay NULL. Clearing first keeps values
        // from the entity bound before out of those slots.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        // Name has no null check, so it must be set before saving, as its NOT NULL column
        // requires.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        // sheet_templete_id has ordinal 3, so it binds at parameter 4 and stays NULL when absent.
        Long sheet_templete_id = entity.getSheet_templete_id();
        if (sheet_templete_id != null) {
            stmt.bindLong(4, sheet_templete_id);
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
        // begin_of_month is an int and is always bound; on a fresh UserSheetDb it is 1.
        stmt.bindLong(11, entity.getBegin_of_month());
 
        // currency has ordinal 11 and so binds at 12. A null currency leaves the column NULL,
        // while a fresh UserSheetDb has CNY.
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(12, currency);
        }
 
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(13, theme_id);
        }
        // Parameter 14 is the last, which matches the fourteen columns in createTable.
        stmt.bindLong(14, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetDb entity) {
        // Binds the same way as the DatabaseStatement overload, but on the raw Android statement.
        // Any column change must go into both.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        Long sheet_templete_id = entity.getSheet_templete_id();
        if (sheet_templete_id != null) {
            stmt.bindLong(4, sheet_templete_id);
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
        stmt.bindLong(11, entity.getBegin_of_month());
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(12, currency);
        }
 
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(13, theme_id);
        }
        stmt.bindLong(14, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first of this entity's columns, read as a primitive long and returned
        // boxed.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserSheetDb readEntity(Cursor cursor, int offset) {
        // The offset places this entity's columns anywhere in a wider row. For example, with
        // offset 3, currency is read from column 14. Nullable columns are checked with isNull
        // first, because getLong, getInt and the other cursor getters return primitives and could
        // not give back null.
        UserSheetDb entity = new UserSheetDb( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sheet_templete_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bg_color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bg_image
            cursor.getLong(offset + 6), // created
            cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10), // begin_of_month
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // currency
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // theme_id
            cursor.getInt(offset + 13) // syncstatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSheetDb entity, int offset) {
        // Overwrites an existing instance through setters, in the same order and with the same
        // null checks as the constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setSheet_templete_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBg_color(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBg_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setBegin_of_month(cursor.getInt(offset + 10));
        entity.setCurrency(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTheme_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSyncstatus(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSheetDb entity, long rowId) {
        // ID is declared bigint, so it is not an alias of the rowid; the entity keeps its own id.
        return entity.getId();
    }
    
    @Override
    public Long getKey(UserSheetDb entity) {
        // Returns null only when the entity itself is null; an entity's id is a primitive and
        // always present.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSheetDb entity) {
        // With a primitive key there is no unset value to test, so this always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO refill loaded instances in place through the
        // three-argument readEntity.
        return true;
    }
    
}
