/*
 * Maps UserSheetCatalogDb entities to and from rows of the user_sheet_catalog table for greenDAO,
 * which calls these methods on insert, update and load. Four things share one twelve-column order:
 * the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes and the cursor
 * offsets. A column added or moved must therefore change in all four places together. Four columns
 * (user_sheet_id, isincome, icon_code, sort_order) accept NULL, and each is bound only when
 * non-null and read back through an isNull check. The key is the id set on the entity before
 * insert, not one produced by SQLite.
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
 * DAO for table "user_sheet_catalog".
 */
public class UserSheetCatalogDbDao extends AbstractDao<UserSheetCatalogDb, Long> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable repeat as literals.
     */
    public static final String TABLENAME = "user_sheet_catalog";

    /**
     * Properties of entity UserSheetCatalogDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's cursor offset from the row start and one less than its bind
         * index. For example, Catalog_id has ordinal 4, is read at offset + 4 and is bound at
         * index 5.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        /**
         * User_sheet_id, Isincome, Icon_code and Sort_order use boxed or reference types because
         * their columns are the only four without NOT NULL.
         */
        public final static Property User_sheet_id = new Property(3, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Catalog_id = new Property(4, long.class, "catalog_id", false, "CATALOG_ID");
        /**
         * Isincome is a Short in Java but sits in an INTEGER column. bindValues widens it to long,
         * and readEntity narrows it back with getShort.
         */
        public final static Property Isincome = new Property(5, Short.class, "isincome", false, "ISINCOME");
        public final static Property Icon_code = new Property(6, String.class, "icon_code", false, "ICON_CODE");
        public final static Property Created = new Property(7, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(9, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(11, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    /**
     * config carries the table metadata to AbstractDao, and daoSession is passed up unchanged.
     */
    public UserSheetCatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on all four indexes. With ifNotExists true a
        // repeated call does nothing; with false a second call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_catalog\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"UID\" bigint NOT NULL ," + // 2: uid
                "\"USER_SHEET_ID\" bigint," + // 3: user_sheet_id
                "\"CATALOG_ID\" bigint NOT NULL ," + // 4: catalog_id
                "\"ISINCOME\" INTEGER," + // 5: isincome
                "\"ICON_CODE\" TEXT," + // 6: icon_code
                "\"CREATED\" bigint NOT NULL ," + // 7: created
                "\"UPDATED\" bigint NOT NULL ," + // 8: updated
                "\"SORT_ORDER\" INTEGER," + // 9: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 11: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_catalog_ID ON user_sheet_catalog" +
                " (\"ID\");");
        // UID, USER_SHEET_ID and CATALOG_ID each get an index, so lookups by owner, by sheet or by
        // catalog avoid a full table scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_catalog_UID ON user_sheet_catalog" +
                " (\"UID\");");
        // USER_SHEET_ID is nullable; rows holding NULL are still indexed but never match an
        // equality lookup.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_catalog_USER_SHEET_ID ON user_sheet_catalog" +
                " (\"USER_SHEET_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_catalog_CATALOG_ID ON user_sheet_catalog" +
                " (\"CATALOG_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes all four indexes together with the table, so no DROP INDEX is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet_catalog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetCatalogDb entity) {
        // Clearing first leaves every unbound parameter NULL. Without it, a value bound for an
        // earlier entity on a reused statement would remain at index 4, 6, 7 or 10 whenever the
        // current entity's field is null.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // NAME is NOT NULL, and bindString rejects null with IllegalArgumentException, so name
        // must be set before insert or update.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        // Example: user_sheet_id 42 binds 42 at index 4, while null skips the bind and the column
        // is stored as NULL.
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCatalog_id());
 
        Short isincome = entity.getIsincome();
        if (isincome != null) {
            // The Short is widened to long for binding; a value of 1 is stored as the integer 1.
            stmt.bindLong(6, isincome);
        }
 
        String icon_code = entity.getIcon_code();
        // icon_code is the one nullable text column, so it takes bindString only when present.
        if (icon_code != null) {
            stmt.bindString(7, icon_code);
        }
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        // sort_order null stores NULL rather than 0, which readEntity turns back into null.
        if (sort_order != null) {
            stmt.bindLong(10, sort_order);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetCatalogDb entity) {
        // Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; both
        // overloads must keep the same index order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
 
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCatalog_id());
 
        Short isincome = entity.getIsincome();
        if (isincome != null) {
            stmt.bindLong(6, isincome);
        }
 
        String icon_code = entity.getIcon_code();
        if (icon_code != null) {
            stmt.bindString(7, icon_code);
        }
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(10, sort_order);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is the row's first column, so the key is read at offset + 0. offset is non-zero when
        // this entity's columns do not start the cursor row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserSheetCatalogDb readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, because getLong, getShort and getInt
        // would turn a stored NULL into 0. A NULL ISINCOME therefore comes back as null, not as 0.
        UserSheetCatalogDb entity = new UserSheetCatalogDb( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_sheet_id
            cursor.getLong(offset + 4), // catalog_id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5), // isincome
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon_code
            cursor.getLong(offset + 7), // created
            cursor.getLong(offset + 8), // updated
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sort_order
            cursor.getInt(offset + 10), // status
            cursor.getInt(offset + 11) // syncstatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserSheetCatalogDb entity, int offset) {
        // Overwrites all twelve fields of an existing instance, from the same offsets and with the
        // same NULL checks the constructor path uses.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setUser_sheet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCatalog_id(cursor.getLong(offset + 4));
        entity.setIsincome(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5));
        entity.setIcon_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.getLong(offset + 7));
        entity.setUpdated(cursor.getLong(offset + 8));
        entity.setSort_order(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setSyncstatus(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserSheetCatalogDb entity, long rowId) {
        // The bound ID stays the key; ID is declared bigint, so it is not an alias of the rowid
        // and the rowid is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserSheetCatalogDb entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserSheetCatalogDb entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Required so readEntity can update existing instances in place.
        return true;
    }
    
}
